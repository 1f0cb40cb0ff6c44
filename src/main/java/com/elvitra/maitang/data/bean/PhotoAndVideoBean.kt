/*
 * Holds a file URL and a cover URL as mutable vars, and is Serializable.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

data class PhotoAndVideoBean(
    var fileUrl: String,
    var coverUrl: String
):Serializable
