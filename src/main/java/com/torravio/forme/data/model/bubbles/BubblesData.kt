/*
 * Groups bubble state, categories and an icon flag; categories defaults to an empty list, but an
 * explicit JSON null overwrites it.
 */
package com.torravio.forme.data.model.bubbles

import com.google.gson.annotations.SerializedName

data class BubblesData (
    @SerializedName("bubbles")
    var bubbles: Bubbles? = null,
    @SerializedName("categories")
    var categories: List<Category>? = listOf(),
    @SerializedName("showPincodesIcon")
    var showPincodesIcon: Boolean = false
)
