/*
 * Runs the login screen: it finds the layout views, sends every click and text edit to the
 * injected LoginPresenter, and implements LoginView so the presenter can call back to show errors,
 * dialogs and loading, or to navigate. It also serves as the FacebookManagerListener.
 * FacebookManager is set up with the device id and this activity, receives activity results
 * through onActivityResult, and reports back through doLogin, cancel and error, which are all
 * handed on to the presenter. The presenter must receive the tutorial flag in onCreate before it
 * is asked to check whether the user is already logged in.
 */
package com.torravio.forme.app.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.torravio.forme.R
import com.torravio.forme.app.html
import com.torravio.forme.app.base.BaseActivity
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.login.dialogs.RecoveryDialogFragment
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.facebook.FacebookManager
import com.torravio.forme.app.managers.facebook.FacebookManager.FacebookManagerListener
import com.torravio.forme.app.managers.logout.LogoutManager
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.presentation.login.LoginPresenter
import com.torravio.forme.presentation.login.LoginPresenter.Errors
import com.torravio.forme.presentation.login.LoginPresenter.Errors.FORMAT_EMAIL
import com.torravio.forme.presentation.login.LoginPresenter.Errors.FORMAT_PASS
import com.torravio.forme.presentation.login.LoginPresenter.Errors.NO_EMAIL
import com.torravio.forme.presentation.login.LoginPresenter.Errors.NO_PASS
import com.torravio.forme.presentation.login.LoginPresenter.Fields
import com.torravio.forme.presentation.login.LoginPresenter.Fields.EMAIL
import com.torravio.forme.presentation.login.LoginPresenter.Fields.PASSWORD
import com.torravio.forme.presentation.login.LoginView
import com.torravio.forme.presentation.model.TagParams

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView, FacebookManagerListener {

    /**
     * These view fields are lateinit and are only assigned in initControls, so any access before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var pbLoading: ProgressBarView
    private lateinit var registerButton: TextView
    private lateinit var loginButton: Button
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var facebookLogin: Button
    private lateinit var recoveryPass: TextView

    /**
     * Injected lazily through Koin; bindPresenter hands this same instance to BaseActivity, so the
     * base class and this activity share one presenter.
     */
    private val presenter: LoginPresenter by inject()
    private val facebookManager: FacebookManager by inject()
    private val configurationManager: ConfigurationManager by inject()
    private val pushwooshManager: PushwooshManager by inject()
    private val logoutManager: LogoutManager by inject()
    /**
     * Read from the Koin property PROPERTY_DEVICEID, or an empty string when that property is not
     * set. The same value goes to both onLogin and facebookManager.init.
     */
    private val deviceId: String by property("PROPERTY_DEVICEID", "")

    override fun bindPresenter(): LoginPresenter {
        return presenter
    }

    /**
     * A single dialog is reused for every info message: each caller first sets new text with
     * setInfo and then shows it.
     */
    private val alertDialog = AlertDialog.newInstance()
    /**
     * This dialog is also reused; openRecoveryDialog replaces its click listener each time it
     * opens.
     */
    private val recoveryDialog = RecoveryDialogFragment.newInstance()

    /**
     * The layout must be set before initControls, because findViewById needs it. initControls must
     * run before initListeners, which reads the lateinit fields. isTutorialActive is set before
     * checkIfIsLoggedIn so the presenter has the flag when it chooses where to go.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initControls()
        initListeners()
        presenter.isTutorialActive = configurationManager.isTutorialActive()
        presenter.checkIfIsLoggedIn()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen records the login screen again.
        sendScreen("LOGIN_SCREEN")
    }

    private fun initControls() {
        pbLoading = findViewById(com.galrevik.forme.R.id.pb_loading)
        registerButton = findViewById(R.id.LoginActivityButtonRegister)
        registerButton.html(R.string.register_action_register)
        loginButton = findViewById(R.id.LoginActivityButtonLogin)
        emailEditText = findViewById(R.id.LoginActivityEditTextEmail)
        fontManager.setBook(emailEditText)
        passwordEditText = findViewById(R.id.LoginActivityEditTextPassword)
        fontManager.setBook(passwordEditText)
        recoveryPass = findViewById(R.id.recoveryPass)
        facebookLogin = findViewById(R.id.facebook_login_button)
    }

    private fun initListeners() {
        registerButton.setOnClickListener {
            presenter.onRegister()
        }

        // Reads the text at the moment of the click. This is separate from the per-keystroke
        // validation done by the text watchers.
        loginButton.setOnClickListener {
            presenter.onLogin(deviceId, emailEditText.text.toString(), passwordEditText.text.toString())
        }

        initEmail()
        initPassword()
        initFacebook()
    }

    private fun initEmail() {
        // Only afterTextChanged does any work. The email is validated after every edit, so the
        // error shown on the field updates as the user types, and a null Editable is skipped.
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    presenter.validateEmail(s.toString())
                }
            }
        })
    }

    private fun initPassword() {
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    presenter.validatePassword(s.toString())
                }
            }
        })

        // The recovery link is wired here, not in initListeners; a click asks the presenter, which
        // may call openRecoveryDialog.
        recoveryPass.setOnClickListener { presenter.onRecovery() }
    }

    private fun initFacebook() {
        // Registers this activity as the listener. The login result only comes back once
        // onActivityResult forwards it to the manager.
        facebookManager.init(deviceId, this)
        facebookLogin.setOnClickListener {
            presenter.onFacebook()
        }
    }

    override fun doLogin(request: LoginRequestFacebook) {
        presenter.doLoginWithFacebook(request)
    }

    override fun onLoginFacebookCancel() {
        presenter.onLoginFacebookCancel()
    }

    /**
     * The throwable is not passed on; the presenter only learns that an error happened.
     */
    override fun onLoginFacebookError(throwable: Throwable) {
        presenter.onLoginFacebookError()
    }

    override fun openRecoveryDialog() {
        // The listener is assigned again on every open. On send, it logs the event, asks the
        // presenter to start recovery with the entered email, and closes the dialog.
        recoveryDialog.onClickDialogListener = object : RecoveryDialogFragment.OnClickDialogListener {
            override fun onClickSend(email: String) {
                sendEvent("LOGIN_RECUPERAR_PASSWORD")
                presenter.onConfirmRecovery(email)
                recoveryDialog.dismiss()
            }
        }
        recoveryDialog.show(this)
    }

    override fun recoveryPasswordSuccessMessage() {
        alertDialog.setInfo(getString(R.string.recovery_password_success_message))
        alertDialog.show(this)
    }

    override fun showRecoveryEmailError() {
        alertDialog.setInfo(getString(R.string.register_tooltip_incorrect_email))
        alertDialog.show(this)
    }

    override fun loginByFacebook() {
        facebookManager.logInWithReadPermissions(this)
    }

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

    /**
     * finishAffinity ends this activity and the ones below it in the task, so Back does not return
     * to login after reaching home.
     */
    override fun goToHome() {
        navigation.goToHome(this)
        finishAffinity()
    }

    /**
     * This overload carries the Facebook request into registration; the one without arguments also
     * sends a NAV_REGISTER event.
     */
    override fun goToRegister(loginRequestFacebook: LoginRequestFacebook) {
        navigation.goToRegister(this, loginRequestFacebook)
    }

    override fun goToRegister() {
        sendEvent("NAV_REGISTER")
        navigation.goToRegister(this)
    }

    override fun errorConnectionAlert() {
        showError(getString(R.string.message_no_connect_server))
    }

    /**
     * A null hash or url is passed on as an empty string.
     */
    override fun goToAcceptTerms(userHash: String?, url: String?) {
        navigation.goToAcceptTerms(this, userHash.orEmpty(), url.orEmpty())
    }

    /**
     * Both when expressions cover every enum value, so each error always maps to one message and
     * each field to one EditText. For example, (EMAIL, FORMAT_EMAIL) puts the incorrect-email
     * message on emailEditText.
     */
    override fun setError(field: Fields, error: Errors) {
        val message = when (error) {
            NO_EMAIL -> getString(R.string.register_tooltip_no_mail)
            FORMAT_EMAIL -> getString(R.string.register_tooltip_incorrect_email)
            NO_PASS -> getString(R.string.register_tooltip_no_password)
            FORMAT_PASS -> getString(R.string.register_tooltip_incorrect_password)
        }
        val editText = when (field) {
            PASSWORD -> passwordEditText
            EMAIL -> emailEditText
        }
        setError(message, editText)
    }

    private fun setError(errorMessage: String, view: EditText) {
        view.error = errorMessage
    }

    /**
     * Setting error to null removes the error indicator from the field.
     */
    override fun clearError(field: Fields) {
        when (field) {
            PASSWORD -> passwordEditText.error = null
            EMAIL -> emailEditText.error = null
        }
    }

    /**
     * A null message is ignored and no dialog is shown.
     */
    override fun showError(message: String?) {
        message?.let {
            alertDialog.setInfo(it)
            alertDialog.show(this)
        }
    }

    /**
     * The base class handles the result first, then FacebookManager gets it so the Facebook login
     * can finish and call back into this listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun setTags(tagParams: TagParams) {
        // The current notification setting is sent to Pushwoosh together with the tags.
        pushwooshManager.login(configurationManager.isCheckNotificationsEnabled(), tagParams)
    }

    /**
     * Like goToHome, this clears the task after navigating to the tutorial.
     */
    override fun goToTutorial() {
        sendEvent("LOGIN_VER_TUTORIAL")
        navigation.goToTutorial(this)
        finishAffinity()
    }

    /**
     * The logout manager is given this activity, the notification setting and the Pushwoosh
     * manager.
     */
    override fun logout() {
        logoutManager.logout(
                this,
                configurationManager.isCheckNotificationsEnabled(),
                pushwooshManager
        )
    }

    /**
     * Both user-id and state updates go straight to the analytics tracker inherited from
     * BaseActivity.
     */
    override fun sendUserId(userId: String) {
        analyticsEventTracker.setUserId(userId)
    }

    override fun sendUserState(userState: String) {
        analyticsEventTracker.setState(userState)
    }
}
