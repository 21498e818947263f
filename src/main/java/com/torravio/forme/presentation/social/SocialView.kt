/*
 * The calls the social presenter makes: web view setup, loading a url, or an empty state.
 */
package com.torravio.forme.presentation.social

import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.managers.WebActionManagerView

interface SocialView : BaseView, WebActionManagerView {

  fun initWebView(cookie: String, countryCode: String)
  fun load(url: String)
  fun showEmptyView()
}
