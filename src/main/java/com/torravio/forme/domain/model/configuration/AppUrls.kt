/*
 * Immutable pair of link strings; defaults allow construction with no arguments.
 */
package com.torravio.forme.domain.model.configuration

data class AppUrls(
        val terms: String = "",
        val advertisement: String = ""
)
