/*
 * Drives the login screen by validating input, running the email, Facebook, password-recovery,
 * login-check and logout interactors through the base presenter's execute helpers, and turning
 * each outcome into LoginView calls. A successful email or registered Facebook login follows the
 * same path: it sends the user id and state to the view, builds push tags, then routes to the
 * tutorial or home screen. Each interactor gets its input through properties set just before it
 * runs, so each call replaces the previous input. Errors are mapped by type, and any type not
 * matched explicitly ends in the connection alert.
 */
package com.torravio.forme.presentation.login

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.IsLoggedIn
import com.torravio.forme.domain.interactors.LoginWithEmail
import com.torravio.forme.domain.interactors.LoginWithFacebook
import com.torravio.forme.domain.interactors.Logout
import com.torravio.forme.domain.interactors.RecoveryPassword
import com.torravio.forme.domain.model.error.AcceptTermsError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.domain.model.login.LoginResponse
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.managers.DateManager
import com.torravio.forme.presentation.managers.ValidatorManager
import com.torravio.forme.presentation.model.TagParams
import java.util.Calendar

/**
 * Presenter for the Login module.
 */
class LoginPresenter(private val validatorManager: ValidatorManager,
                     private val loginWithEmail: LoginWithEmail,
                     private val loginWithFacebook: LoginWithFacebook,
                     private val recoveryPassword: RecoveryPassword,
                     private val getCountry: GetCountry,
                     private val isLoggedIn: IsLoggedIn,
                     private val logout: Logout,
                     private val language: String,
                     private val dateManager: DateManager
) : BasePresenter<LoginView>() {

    companion object {
        /**
         * Length bounds are inclusive: 8 and 15 characters can pass, while 7 or 16 characters fail
         * with FORMAT_PASS.
         */
        private const val MIN_CHAR_LENGTH_PASSWORD = 8
        private const val MAX_CHAR_LENGTH_PASSWORD = 15
    }

    enum class Fields {
        EMAIL, PASSWORD
    }

    enum class Errors {
        NO_EMAIL, FORMAT_EMAIL, NO_PASS, FORMAT_PASS
    }

    /**
     * Read only inside start(), which runs in the success callbacks, so a change takes effect only
     * if it is made before the login result arrives.
     */
    var isTutorialActive: Boolean = false

    fun onRegister() {
        view?.goToRegister()
    }

    fun onLogin(deviceId: String, email: String, password: String) {
        // The && short-circuits, so if the email is invalid the password is not checked and its
        // field error is not updated.
        if (validateEmail(email) && validatePassword(password)) {
            doLogin(deviceId, email, password)
        }
    }

    private fun doLogin(deviceId: String, emailValue: String, passwordValue: String) {
        loginWithEmail.email = emailValue
        loginWithEmail.password = passwordValue
        loginWithEmail.deviceId = deviceId

        // The loading indicator shown here is hidden in both the success and the error callback,
        // so it never stays on after a result.
        view?.showLoading()
        execute(loginWithEmail, {
            view?.hideLoading()
            view?.sendUserId(it.id)
            view?.sendUserState(it.state)
            // Tagging is started before start() navigates, and it reads the login response
            // captured here.
            setTags(it)
            start()
        }, {
            view?.hideLoading()

            // AcceptTermsError sends the user to terms acceptance instead of showing a message,
            // using the hash and URL carried by the error.
            when(it) {
                is AcceptTermsError -> {
                    view?.goToAcceptTerms(it.userHash, it.url)
                }
                is InvalidCredentialsError -> {
                    view?.showError(it.message)
                }
                is ServerError -> {
                    view?.showError(it.message)
                }
                else -> {
                    view?.errorConnectionAlert()
                }
            }
        })

    }

    /**
     * Builds tags from the login response plus the country code returned by getCountry, so the
     * view receives them only after that interactor succeeds.
     */
    private fun setTags(loginResponse: LoginResponse) {
        executeInMain(getCountry, {
            val tagParams = TagParams()
            // The age is computed from the birth date against the current calendar at the moment
            // of tagging.
            tagParams.age = dateManager.getAge(loginResponse.birthDate.date,
                Calendar.getInstance())
            tagParams.state = loginResponse.state
            tagParams.genre = loginResponse.genre
            tagParams.countryCode = it.code
            tagParams.language = language
            tagParams.pushEnabled = loginResponse.pushEnabled

            view?.setTags(tagParams)
        })
    }

    private fun start() {
        if (isTutorialActive) {
            view?.goToTutorial()
        } else {
            view?.goToHome()
        }
    }

    fun onRecovery() {
        view?.openRecoveryDialog()
    }

    fun validateEmail(email: String): Boolean {
        // Emptiness is checked first, so an empty string reports NO_EMAIL and never reaches the
        // validator or FORMAT_EMAIL.
        when {
            email.isEmpty() -> view?.setError(Fields.EMAIL, Errors.NO_EMAIL)
            validatorManager.isEmailValid(email) -> {
                view?.clearError(Fields.EMAIL)
                return true
            }
            else -> view?.setError(Fields.EMAIL, Errors.FORMAT_EMAIL)
        }
        return false
    }

    fun validatePassword(password: String): Boolean {
        // Branch order matters: "" gives NO_PASS, while "abc" fails the length test and gives
        // FORMAT_PASS, regardless of containAlphanumeric.
        when {
            password.isEmpty() -> view?.setError(Fields.PASSWORD, Errors.NO_PASS)
            (password.length < MIN_CHAR_LENGTH_PASSWORD
                    || password.length > MAX_CHAR_LENGTH_PASSWORD
                    || !validatorManager.containAlphanumeric(password)) -> {
                view?.setError(Fields.PASSWORD, Errors.FORMAT_PASS)
            }

            else -> {
                view?.clearError(Fields.PASSWORD)
                return true
            }
        }
        return false
    }

    fun onFacebook() {
        // This loading indicator is hidden later by doLoginWithFacebook's callbacks or by
        // onLoginFacebookCancel or onLoginFacebookError.
        view?.showLoading()
        view?.loginByFacebook()
    }

    fun doLoginWithFacebook(loginRequestFacebook: LoginRequestFacebook) {
        loginWithFacebook.loginRequestFacebook = loginRequestFacebook
        execute(loginWithFacebook, {
            view?.hideLoading()
            // An unregistered account sends no id, state or tags and goes to registration with the
            // same Facebook request.
            if (it.isRegistered) {
                view?.sendUserId(it.id)
                view?.sendUserState(it.state)
                setTags(it)
                start()
            } else {
                view?.goToRegister(loginRequestFacebook)
            }
        }, {
            view?.hideLoading()
            when (it) {
                is InvalidCredentialsError -> {
                    view?.sendEvent("REGISTRO_FACEBOOK_INICIO")
                    view?.goToRegister(loginRequestFacebook)
                }
                is AcceptTermsError -> {
                    view?.goToAcceptTerms(it.userHash, it.url)
                }
                is ServerError -> {
                    view?.showError(it.message)
                }
                else -> {
                    view?.errorConnectionAlert()
                }
            }
        })
    }

    fun onLoginFacebookCancel() {
        view?.hideLoading()
    }

    fun onLoginFacebookError() {
        view?.hideLoading()
        view?.errorConnectionAlert()
    }

    fun onConfirmRecovery(email: String) {
        // This uses the same test as validateEmail, but the error is reported through the recovery
        // dialog and not through a field error.
        if (email.isEmpty() || !validatorManager.isEmailValid(email)) {
            view?.showRecoveryEmailError()
        } else {
            view?.showLoading()
            recoveryPassword.email = email
            execute(recoveryPassword, {
                view?.hideLoading()
                view?.recoveryPasswordSuccessMessage()
            }, {
                view?.hideLoading()
                when(it) {
                    is ServerError -> {
                        view?.showError(it.message)

                    }
                    else -> {
                        view?.errorConnectionAlert()

                    }
                }
            })
        }
    }

    fun checkIfIsLoggedIn() {
        executeInMain(isLoggedIn, {
            // Logout runs only if a session exists; otherwise nothing happens and no loading
            // indicator is shown.
            if (it) {
                view?.showLoading()
                execute(logout, {
                    view?.hideLoading()
                    view?.logout()
                }, {
                    view?.hideLoading()
                    when(it) {
                        is ServerError -> {
                            view?.showError(it.message)
                        }

                        else -> {
                            view?.errorConnectionAlert()
                        }
                    }
                })
            }
        })
    }
}
