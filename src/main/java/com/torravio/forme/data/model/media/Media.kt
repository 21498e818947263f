/*
 * Gson reads the JSON "data" array into a nullable list of MediaData items.
 */
package com.torravio.forme.data.model.media

import com.google.gson.annotations.SerializedName

data class Media(
    @SerializedName("data")
    val mediaData: List<MediaData>? = null
)
