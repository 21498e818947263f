/*
 * Makes the user accept the terms before moving on. The injected presenter receives the checkbox,
 * button and text taps, and it calls back through enableContinue, disableContinue, goToLegalTerms
 * and close. Back presses are swallowed, so the screen ends only through close, which returns
 * RESULT_OK to the caller.
 */
package com.torravio.forme.app.acceptterms

import android.app.Activity
import android.os.Bundle
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.html
import com.torravio.forme.presentation.acceptterms.AcceptTermsPresenter
import com.torravio.forme.presentation.acceptterms.AcceptTermsView
import com.torravio.forme.presentation.model.LegalTermsParams
import kotlinx.android.synthetic.main.activity_accept_terms_cr.*
import org.koin.android.ext.android.inject

class AcceptTermsActivity : BaseToolbarActivity<AcceptTermsPresenter>(),
    AcceptTermsView {

    val presenter: AcceptTermsPresenter by inject()

    override fun bindPresenter(): AcceptTermsPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accept_terms_cr)

        btnContinue.setOnClickListener { presenter.onContinue() }
        // Each checkbox change goes to the presenter, which decides whether to call enableContinue
        // or disableContinue.
        chkAccept.setOnCheckedChangeListener { _, isChecked -> presenter.onPressAccepted(isChecked) }

        acceptText.html(getString(R.string.accept_terms_and_privacy))

        // Tapping the text asks the presenter for the terms, and the presenter answers through
        // goToLegalTerms.
        acceptText.setOnClickListener { presenter.onShowTerms() }
    }

    override fun onBackPressed() {
        // back press is disabled
    }

    override fun initToolBar() {
        super.initToolBar()
        // The title and the up arrow are hidden, so the toolbar offers no way out either.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun enableContinue() {
        btnContinue.isEnabled = true
    }

    override fun disableContinue() {
        btnContinue.isEnabled = false
    }

    override fun close() {
        // RESULT_OK tells the launching screen that the user finished accepting.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Does nothing when the url is empty.
     */
    override fun goToLegalTerms(url: String) {
        if (url.isNotEmpty()) {
            navigation.goToLegalTerms(this, LegalTermsParams(url))
        }
    }
}
