/*
 * Mutable string fields, each defaulting to empty, so a request can be filled in step by step.
 */
package com.torravio.forme.domain.model.scan

data class ScanRequest (
    var type: String = "",
    var data: String = "",
    var wid: String = "",
    var aid: String = "",
    var lat: String = "",
    var lng: String = ""
        )
