/*
 * Receives the cookie, country code, device-token flag and url that start the web view, plus web
 * actions.
 */
package com.torravio.forme.presentation.webview

import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.managers.WebActionManagerView

interface WebFragmentView : BaseView, WebActionManagerView {
    fun initWebView(cookie: String, countryCode: String, needsDeviceToken: Boolean, url: String)
}
