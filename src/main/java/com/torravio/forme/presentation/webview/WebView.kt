/*
 * Toolbar web screen contract: the presenter starts the page with cookie, country code and
 * WebParams, or asks to share text.
 */
package com.torravio.forme.presentation.webview

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.managers.WebActionManagerView
import com.torravio.forme.presentation.model.WebParams

interface WebView : BaseToolbarView, WebActionManagerView {
    fun initWebView(cookie: String, countryCode: String, webParams: WebParams)
    fun goToShare(name: String)
}
