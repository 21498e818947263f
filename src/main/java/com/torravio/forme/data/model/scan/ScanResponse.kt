package com.torravio.forme.data.model.scan

import com.google.gson.annotations.Expose

/**
 * Respuesta del servicio scan del backend
 */
data class ScanResponse(

    @Expose
    var url: String? = null,

    @Expose
    var urlbase: String? = null,

    @Expose
    var urlterms: String? = null,

    @Expose
    var aid: String? = null,

    @Expose
    var isDeviceToken: Boolean = false,

    @Expose
    var isLandscape: Boolean = false,

    @Expose
    var isNativeWebView: Boolean = false,

    @Expose
    var isStreaming: Boolean = false
)
