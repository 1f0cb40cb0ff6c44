/*
 * Single-field data class wrapping a roleCode string, so two instances are equal exactly when
 * their codes match.
 */
package com.elvitra.maitang.data.bean

data class RoleBean(val roleCode:String)
