package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.media.MediaData
import com.torravio.forme.domain.model.media.Media

/**
 * A missing mediaData list yields an empty list rather than null.
 */
fun com.torravio.forme.data.model.media.Media.map() = Media(
    mediaData = mediaData?.map { it.map() } ?: emptyList()
)

fun MediaData.map() = com.torravio.forme.domain.model.media.MediaData(
    id = id.orEmpty(),
    type = type.orEmpty(),
    mediaUrl = mediaUrl.orEmpty(),
    height = height,
    width = width
)
