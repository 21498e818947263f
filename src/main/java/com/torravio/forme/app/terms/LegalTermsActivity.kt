/*
 * onCreate copies the intent's extras into the presenter and calls init last, so the presenter has
 * all of them. The presenter answers through this view: initWebView, loadUrl, and the calls that
 * show or hide the check box and button. The accept button hands the box's state to the presenter,
 * which answers with termsAccepted, showNoTermsAccepted or showAcceptTermsError. While the web
 * view loads, the listener set in initWebView shows and hides the progress bar.
 */
package com.torravio.forme.app.terms

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.CookieWebView
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.presentation.terms.LegalTermsPresenter
import com.torravio.forme.presentation.terms.LegalTermsView

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

/**
 * The terms page. When acceptance is asked (KEY_CHECK_ENABLED), a check box and an accept button
 * show under it; accepting sends the acceptance first when KEY_SEND_RESULT says so, then closes
 * with RESULT_OK. Without it the page is read only.
 */
class LegalTermsActivity : BaseToolbarActivity<LegalTermsPresenter>(), LegalTermsView {

    private val presenter: LegalTermsPresenter by inject()
    /**
     * The language comes from Koin properties and is empty when the property is unset.
     */
    private val language: String by property("PROPERTY_LANGUAGE", "")

    /**
     * These views are looked up on first use, which has to come after setContentView.
     */
    private val webView by lazy { findViewById<CookieWebView>(R.id.cookieWebView) }
    private val checkBox by lazy { findViewById<CheckBox>(R.id.legalTermsCheckBox) }
    private val acceptButton by lazy { findViewById<Button>(R.id.legalTermsAcceptButton) }
    private val pbLoading by lazy { findViewById<ProgressBarView>(R.id.pbLoading) }

    /**
     * One dialog instance, reused for every alert.
     */
    private val alertDialog = AlertDialog.newInstance()

    override fun bindPresenter(): LegalTermsPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_terms)

        // A missing extra becomes an empty string or false.
        presenter.url = intent.getStringExtra(Navigation.KEY_URL) ?: ""
        presenter.userhash = intent.getStringExtra(Navigation.KEY_USERHASH) ?: ""
        presenter.checkEnabled = intent.getBooleanExtra(Navigation.KEY_CHECK_ENABLED, false)
        presenter.sendResult = intent.getBooleanExtra(Navigation.KEY_SEND_ACCEPTANCE, false)
        presenter.viewportEnabled = intent.getBooleanExtra(Navigation.KEY_VIEWPORT_ENABLED, false)

        // The click passes only whether the box is ticked; the presenter decides what follows.
        acceptButton.setOnClickListener { presenter.onClickAcceptLegalTerms(checkBox.isChecked) }

        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        sendScreen("TERMS_SCREEN")
    }

    override fun initToolBar() {
        super.initToolBar()
        toolbar?.initializeActionBar(getString(R.string.legal_terms_title))
        // Replaces the default up arrow with the back-button drawable.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
    }

    override fun initWebView(cookie: String, countryCode: String, viewportEnabled: Boolean) {
        val params = CookieWebView.CookieWebViewParams().apply {
            webActionManagerView = this@LegalTermsActivity
            onLoadingListener = object : CookieWebView.OnLoadingListener {
                override fun onLoadingUrl(loading: Boolean) {
                    // Shows the progress bar while a page loads and hides it afterwards.
                    if (loading) showLoading() else hideLoading()
                }
            }
            this.cookie = cookie
            this.country = countryCode
            // The label is needed because inside apply, a bare language would mean the params' own
            // field.
            this.language = this@LegalTermsActivity.language
        }
        webView.initializeWebView(params)
        // With the viewport on, the page's own viewport sets its width; off, it is laid out to the
        // screen's width.
        webView.settings.useWideViewPort = viewportEnabled
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun showCheckbox() {
        checkBox.visibility = View.VISIBLE
    }

    override fun hideCheckbox() {
        checkBox.visibility = View.GONE
    }

    override fun showAcceptButton() {
        acceptButton.visibility = View.VISIBLE
    }

    override fun hideAcceptButton() {
        acceptButton.visibility = View.GONE
    }

    override fun updateStateOK() {
        // Sets the result without closing, so a later back press still returns RESULT_OK.
        setResult(Activity.RESULT_OK)
    }

    override fun termsAccepted() {
        // RESULT_OK is set before finish so that the caller receives it.
        updateStateOK()
        finish()
    }

    override fun showNoTermsAccepted() {
        showAlert(getString(R.string.legal_terms_no_accepted))
    }

    override fun showAcceptTermsError() {
        showAlert(getString(R.string.legal_terms_accept_error))
    }

    override fun noConnectionError() {
        showAlert(getString(R.string.no_internet_connection_error_message))
    }

    override fun showLoading() {
        pbLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pbLoading.visibility = View.GONE
    }

    /**
     * Links inside the terms open in the web view itself.
     */
    override fun manage(url: String): Boolean = false

    private fun showAlert(message: String) {
        // Each alert puts its message on the same dialog before showing it.
        alertDialog.setInfo(message)
        alertDialog.show(this)
    }
}
