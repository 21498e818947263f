/*
 * Mutable response model: url, urlbase, urlterms and aid default to empty, and the four flags
 * default to false.
 */
package com.torravio.forme.domain.model.scan

data class ScanResponse(
    var url: String = "",
    var urlbase: String = "",
    var urlterms: String = "",
    var aid: String = "",
    var isDeviceToken: Boolean = false,
    var isLandscape: Boolean = false,
    var isNativeWebView: Boolean = false,
    var isStreaming: Boolean = false
)
