/*
 * The calls the legal terms presenter makes: web view setup with a viewport flag, url loading,
 * checkbox and accept button visibility, and results of acceptance and connectivity checks.
 */
package com.torravio.forme.presentation.terms

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.managers.WebActionManagerView

interface LegalTermsView : BaseToolbarView, LoadingView, WebActionManagerView {

  fun initWebView(cookie: String, countryCode: String, viewportEnabled: Boolean)
  fun loadUrl(url: String)
  fun showCheckbox()
  fun hideCheckbox()
  fun updateStateOK()
  fun noConnectionError()
  fun termsAccepted()
  fun showNoTermsAccepted()
  fun showAcceptButton()
  fun hideAcceptButton()
  fun showAcceptTermsError()
}
