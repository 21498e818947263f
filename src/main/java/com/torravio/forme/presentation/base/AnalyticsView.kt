/*
 * Contract for reporting named events, with optional string parameters, and screen views.
 */
package com.torravio.forme.presentation.base

interface AnalyticsView {
    fun sendEvent(tag: String, params: Map<String, String>? = null)
    fun sendScreen(screenName: String)
}
