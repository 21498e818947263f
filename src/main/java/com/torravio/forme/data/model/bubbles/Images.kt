/*
 * Holds the hover and idle image strings, read from same-named JSON keys.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("hover")
    var hover: String? = null,

    @SerializedName("idle")
    var idle: String? = null
)
