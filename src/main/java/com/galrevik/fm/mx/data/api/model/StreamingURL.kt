/*
 * Streaming address record for a station, where every property defaults to zero or empty.
 */
package com.galrevik.fm.mx.data.api.model

data class StreamingURL(
    val station: Int = 0,
    val ccfmurl: String = "",
    val url: String = "",
    val connection: String = "",
    val _ccfmurl: String =""
)
