/*
 * Shows a legal-terms page in a cookie-aware web view inside a host screen that implements
 * HomeView. newInstance stores the page URL in the fragment arguments, and onViewCreated reads it
 * back, gives it to the presenter and calls init. The ReadLegalTermsView callbacks initWebView and
 * loadUrl work on the inflated layout, so they only work while the fragment's view exists. The
 * host reference is set on attach and cleared on detach, and web links are passed to the host
 * through manage.
 */
package com.torravio.forme.app.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.terms.ReadLegalTermsPresenter
import com.torravio.forme.presentation.terms.ReadLegalTermsView

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

class ReadLegalTermsFragment : BaseFragment<ReadLegalTermsPresenter>(), ReadLegalTermsView {

  /**
   * Read from a Koin property and empty when that property is not set; it is passed to the web
   * view as its language.
   */
  private val language: String by property("PROPERTY_LANGUAGE", "")
  private val presenter: ReadLegalTermsPresenter by inject()
  /**
   * Null unless the host activity implements HomeView, so every call through it is skipped for
   * other hosts.
   */
  private var parent: HomeView? = null

  companion object {
    fun newInstance(url: String): ReadLegalTermsFragment {
      return ReadLegalTermsFragment().apply {
        // Existing arguments are kept and only the URL key is added or overwritten.
        if (arguments == null) {
          arguments = Bundle()
        }
        arguments?.putString("KEY_URL", url)
      }
    }
  }

  override fun bindPresenter(): ReadLegalTermsPresenter {
    return presenter
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    parent = context as? HomeView
  }

  override fun onDetach() {
    super.onDetach()
    parent = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // onAttach runs before onCreate, so parent is already set here when the host implements
    // HomeView.
    parent?.initializeActionBar(getString(R.string.legal_terms_title))
    parent?.hideBubbles()
  }

  override fun onResume() {
    super.onResume()
    sendScreen("TERMS_SCREEN")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_legal_terms, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // If the arguments or the key are missing, url is the empty string.
    val url: String = arguments?.run {
      getString("KEY_URL", "") as String
    } ?: ""

    // The URL is set before init so the presenter already has it when init runs.
    presenter.url = url
    presenter.init()
  }

  override fun initWebView(cookie: String, countryCode: String) {
    val params = CookieWebView.CookieWebViewParams().apply {
      this.webActionManagerView = this@ReadLegalTermsFragment
      this.onLoadingListener = object : CookieWebView.OnLoadingListener {
        override fun onLoadingUrl(loading: Boolean) {
          // view!! throws if this listener fires after the fragment's view has been destroyed.
          view!!.findViewById<ProgressBarView>(R.id.pbLoading)?.visibility =
              if (loading) View.VISIBLE else View.GONE
        }
      }
      this.cookie = cookie
      this.country = countryCode
      // The qualified this takes the fragment's language, not the params' own language field being
      // assigned.
      this.language = this@ReadLegalTermsFragment.language
    }

    view!!.findViewById<CookieWebView>(R.id.cookieWebView)?.initializeWebView(params)
  }

  override fun loadUrl(url: String) {
    view!!.findViewById<CookieWebView>(R.id.cookieWebView)?.loadUrl(url)
  }

  override fun manage(url: String): Boolean {
    // Returns false when there is no HomeView host.
    return parent?.manage(url) ?: false
  }

}
