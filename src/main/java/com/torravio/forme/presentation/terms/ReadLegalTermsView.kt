/*
 * The calls the read-only terms presenter makes: web view setup with cookie and country code, then
 * url loading.
 */
package com.torravio.forme.presentation.terms

import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.managers.WebActionManagerView

interface ReadLegalTermsView : BaseView, WebActionManagerView {

  fun initWebView(cookie: String, countryCode: String)
  fun loadUrl(url: String)
}
