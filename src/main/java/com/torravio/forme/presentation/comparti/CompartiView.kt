/*
 * Comparti screen contract: web action handling plus a web view set up from a cookie, a country
 * code and a url.
 */
package com.torravio.forme.presentation.comparti

import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.managers.WebActionManagerView

interface CompartiView : BaseView, WebActionManagerView {

    fun initWebView(cookie: String, countryCode: String, url: String)
}
