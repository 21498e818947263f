/*
 * Describes one media item parsed from JSON, with its id, type, "media_url" link and integer
 * height and width.
 */
package com.torravio.forme.data.model.media

import com.google.gson.annotations.SerializedName

data class MediaData(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("media_url")
    var mediaUrl: String? = null,
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("width")
    val width: Int = 0
)
