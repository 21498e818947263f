package com.torravio.forme.data.model.scan

/**
 * Peticion al backend de Scan
 */
data class ScanRequest(
    var type: String? = null,
    var data: String? = null,
    var wid: String? = null,
    var aid: String? = null,
    var lat: String? = null,
    var lng: String? = null
)
