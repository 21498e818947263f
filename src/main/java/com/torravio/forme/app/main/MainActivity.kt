/*
 * The app's entry screen, offering Facebook, email registration, email login and, when
 * configuration allows, anonymous login. Button clicks go to MainPresenter, and the presenter
 * drives the screen back through the MainView callbacks for navigation, the loading bar and error
 * dialogs. A Facebook login starts in loginByFacebook. Activity results are passed to
 * FacebookManager, which reports back through the listener methods at the end, and those feed the
 * outcome back into the presenter.
 */
package com.torravio.forme.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.html
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.facebook.FacebookManager
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.presentation.main.MainPresenter
import com.torravio.forme.presentation.main.MainView
import com.torravio.forme.presentation.model.LegalTermsParams
import com.torravio.forme.presentation.model.TagParams
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

/**
 * Serves as the presenter's view and as the Facebook manager's listener, so callbacks from both
 * land on this one instance.
 */
class MainActivity : BaseActivity<MainPresenter>(), MainView, FacebookManager.FacebookManagerListener {

  private val presenter: MainPresenter by inject()
  /**
   * One dialog instance is reused by both error paths; each shows it first and then sets its text.
   */
  private val dialog: AlertDialog = AlertDialog.newInstance()

  private val configurationManager: ConfigurationManager by inject()
  private val pushwooshManager: PushwooshManager by inject()
  private val facebookManager: FacebookManager by inject()

  /**
   * Read from Koin properties, and falls back to an empty string when the property is not set.
   */
  private val deviceId:String by property("PROPERTY_DEVICEID", "")


  override fun bindPresenter(): MainPresenter = presenter


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)

    // Runs before initListeners, so the manager already has its device id and this listener before
    // any button can start a Facebook login.
    facebookManager.init(deviceId, this)

    // GONE rather than INVISIBLE, so the hidden button also takes no layout space.
    anonymousLoginButton?.visibility =
      if (configurationManager.allowAnonymous()) View.VISIBLE else View.GONE

    registerButton?.html(getString(R.string.register_action_register_by_email))
    initListeners()
  }


  private fun initListeners() {
    facebookLoginButton?.setOnClickListener { presenter.onFacebook() }
    registerButton?.setOnClickListener { presenter.onRegister() }
    initSessionButton?.setOnClickListener { presenter.onLoginByEmail() }
    anonymousLoginButton?.setOnClickListener { presenter.onLoginAnonymous() }
  }


  override fun loginByFacebook() {
    facebookManager.logInWithReadPermissions(this)
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result is forwarded to the Facebook manager before the request code is checked, so it
    // can handle its own login results.
    facebookManager.onActivityResult(requestCode, resultCode, data)
    // 4: result of the legal terms acceptance screen
    if (requestCode == 4 && resultCode == RESULT_OK) {
      // The current tutorial flag is passed along with the acceptance.
      presenter.onAcceptLegalTerms(configurationManager.isTutorialActive())
    }
  }

  override fun setTags(tagParams: TagParams) {
    pushwooshManager.login(configurationManager.isCheckNotificationsEnabled(), tagParams)
  }

  override fun goToHome() {
    navigation.goToHome(this)
    // Clears this screen and the activities under it in the task, so Back cannot return to the
    // login screen.
    finishAffinity()
  }

  override fun showLoading() {
    pbLoading?.show()
  }

  override fun hideLoading() {
    pbLoading?.hide()
  }

  override fun goToRegister(loginRequestFacebook: LoginRequestFacebook) {
    navigation.goToRegister(this, loginRequestFacebook)
  }

  override fun goToRegister() {
    navigation.goToRegister(this)
  }

  override fun goToLogin() {
    navigation.goToLogin(this)
  }

  override fun goToAnonymousLegalTerms(url: String) {
    navigation.goToAnonymousLegalTerms(this, LegalTermsParams(url = url, checkEnabled = true))
  }

  override fun errorConnectionAlert() {
    dialog.show(this)
    // Uppercased with the device's default locale.
    dialog.setInfo(getString(R.string.no_internet_connection_error_message).toUpperCase())
  }

  override fun goToAcceptTerms(userHash: String?, url: String?) {
    // Null values reach navigation as empty strings.
    navigation.goToAcceptTerms(this, userHash.orEmpty(), url.orEmpty())
  }

  override fun showError(message: String?) {
    dialog.show(this)
    dialog.setInfo(message)
  }

  override fun errorInvalidCredentials() {
    // Shown through the same dialog path as showError, with the server-connection message.
    showError(getString(R.string.message_no_connect_server).toUpperCase())
  }

  override fun goToTutorial() {
    navigation.goToTutorial(this)
    finishAffinity()
  }

  override fun doLogin(request: LoginRequestFacebook) {
    // Receives the request built by the Facebook manager after a successful Facebook login and
    // hands it to the presenter with the tutorial flag.
    presenter.doLoginFacebook(request, configurationManager.isTutorialActive())
  }

  override fun onLoginFacebookCancel() {
    presenter.onLoginFacebookCancel()
  }

  override fun onLoginFacebookError(throwable: Throwable) {
    // The throwable is dropped, so the presenter receives no error detail.
    presenter.onLoginFacebookError()
  }

}
