package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.scan.ScanRequest
import com.torravio.forme.domain.model.scan.ScanResponse

/**
 * Every field is copied as-is, with no defaults.
 */
fun com.torravio.forme.domain.model.scan.ScanRequest.map() = ScanRequest(
    type = type,
    data = data,
    wid = wid,
    aid = aid,
    lat = lat,
    lng = lng
)

/**
 * Only the strings default to empty, and the four flags keep their values.
 */
fun com.torravio.forme.data.model.scan.ScanResponse.map() = ScanResponse(
    url = url.orEmpty(),
    urlbase = urlbase.orEmpty(),
    urlterms = urlterms.orEmpty(),
    aid = aid.orEmpty(),
    isDeviceToken = isDeviceToken,
    isLandscape = isLandscape,
    isNativeWebView = isNativeWebView,
    isStreaming = isStreaming
)
