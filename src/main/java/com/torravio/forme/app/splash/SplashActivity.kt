package com.torravio.forme.app.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.presentation.splash.SplashPresenter
import com.torravio.forme.presentation.splash.SplashView

import org.koin.android.ext.android.inject

/**
 * The launcher. It checks the connection, then routes: a stored session to home, no country to the
 * country list, otherwise the configuration loads and the entry screen opens.
 */
class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {

    private val presenter: SplashPresenter by inject()

    override fun bindPresenter(): SplashPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.start()
    }

    override fun init() {
        presenter.start(SPLASH_DELAY)
    }

    // The session check emits after its delay on another thread, so the route goes on on the UI
    // thread.
    override fun goToHomeView() = runOnUiThread {
        navigation.goToHome(this)
        finish()
    }

    override fun goToLoginView() = runOnUiThread {
        navigation.goToMain(this)
        finish()
    }

    override fun goToSelectCountryView() = runOnUiThread {
        navigation.goToSelectCountryActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The country is saved and its configuration loaded: on to the entry screen.
            Navigation.REQUEST_SELECT_COUNTRY ->
                if (resultCode == Activity.RESULT_OK) goToLoginView() else finish()
            // The retry button of the no-connection and maintenance screens starts over.
            Navigation.REQUEST_NO_CONNECTION, Navigation.REQUEST_MAINTENANCE_MODE ->
                if (resultCode == Activity.RESULT_OK) presenter.start() else finish()
        }
    }

    companion object {
        /** Seconds the splash shows before the route goes on. */
        const val SPLASH_DELAY = 1L
    }
}
