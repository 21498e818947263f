/*
 * Hosts a ProfileFragment created with true and adds a confirm button below it. The fragment
 * checks the address itself. It reports back through one of two callbacks: addressConfirmed
 * finishes with RESULT_OK, and showInvalidAddress sends an error message through manageError. The
 * presenter drives only the loading indicator, through showLoading and hideLoading.
 */
package com.torravio.forme.app.address

import android.app.Activity
import android.os.Bundle
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.profile.ProfileFragment
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.presentation.confirmaddress.ConfirmAddressPresenter
import com.torravio.forme.presentation.confirmaddress.ConfirmAddressView
import kotlinx.android.synthetic.main.activity_confirm_address.*
import org.koin.android.ext.android.inject

class ConfirmAddressActivity : BaseToolbarActivity<ConfirmAddressPresenter>(), ConfirmAddressView {

    private val presenter: ConfirmAddressPresenter by inject()

    override fun bindPresenter(): ConfirmAddressPresenter = presenter

    /**
     * Must be assigned in onCreate before the confirm button is tapped. Reading it while
     * unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var profileFragment: ProfileFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_address)

        supportActionBar?.setHomeAsUpIndicator(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The custom back drawable replaces the default up arrow.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        toolbar?.initializeActionBar(getString(R.string.bubbles_title))

        // The fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            profileFragment = ProfileFragment.newInstance(true)

            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, profileFragment)
                    .commit()
        } else {
            // reuse the fragment restored by the fragment manager
            (supportFragmentManager.findFragmentById(R.id.container) as? ProfileFragment)?.let { profileFragment = it }
        }

        button_confirm.setOnClickListener {
            // Method references let the fragment report the outcome straight back to this
            // activity.
            profileFragment.onConfirm(this::addressConfirmed, this::showInvalidAddress)
        }
    }

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

    override fun addressConfirmed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showInvalidAddress() {
        // The local message is wrapped in a ServerError so that it uses the same error display as
        // server failures.
        manageError(ServerError(serverMessage = getString(R.string.confirm_address_invalid_address)))
    }
}
