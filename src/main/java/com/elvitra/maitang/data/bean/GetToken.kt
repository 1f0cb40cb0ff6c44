/*
 * Holds the fields of a token response, including an error field; every field is nullable and
 * mutable.
 */
package com.elvitra.maitang.data.bean

data class GetToken(
    var access_token: String?,
    var business_id: String?,
    var expires_in: Int?,
    var public_account_id: String?,
    var scope: String?,
    var token_type: String?,
    var error: String?
)
