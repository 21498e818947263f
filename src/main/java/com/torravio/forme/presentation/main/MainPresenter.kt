/*
 * Drives the main entry screen's sign-in choices: Facebook, email login, email registration and
 * anonymous access. Facebook login takes two steps: onFacebook shows loading and asks the view to
 * run the platform login, and the view then reports back through doLoginFacebook,
 * onLoginFacebookCancel or onLoginFacebookError. Anonymous access also takes two steps:
 * onLoginAnonymous fetches the terms URL for the view to show, and onAcceptLegalTerms performs the
 * login. After a registered login, setTags or setTagsAnon fetches the country and hands a
 * TagParams to the view.
 */
package com.torravio.forme.presentation.main

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.domain.interactors.LoginAsAnon
import com.torravio.forme.domain.interactors.LoginWithFacebook
import com.torravio.forme.domain.model.error.AcceptTermsError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.domain.model.login.LoginResponse
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.managers.DateManager
import com.torravio.forme.presentation.model.TagParams

import io.reactivex.functions.Consumer

import java.util.Calendar

class MainPresenter(private val getTerms: GetTerms,
                    private val loginWithFacebook: LoginWithFacebook,
                    private val loginAsAnon: LoginAsAnon,
                    private val getCountry: GetCountry,
                    private val language: String,
                    private val dateManager: DateManager
) : BasePresenter<MainView>() {

  fun onLoginFacebookCancel() {
    view?.hideLoading()
  }

  fun onLoginFacebookError() {
    view?.hideLoading()
    view?.errorConnectionAlert()
  }

  fun onFacebook() {
    view?.showLoading()
    view?.loginByFacebook()
  }

  fun doLoginFacebook(loginRequestFacebook: LoginRequestFacebook, isTutorialActive: Boolean) {
    // The request is stored on the shared interactor before execute, so this call runs with this
    // request, and a later call overwrites it.
    loginWithFacebook.loginRequestFacebook = loginRequestFacebook
    execute(loginWithFacebook, Consumer {
      view?.hideLoading()
      // An unregistered Facebook account goes to registration with its Facebook data rather than
      // being treated as an error.
      if (it.isRegistered) {
        view?.sendEvent("LOGIN_FACEBOOK")
        setTags(it)
        if (isTutorialActive) view?.goToTutorial() else view?.goToHome()
      } else {
        view?.goToRegister(loginRequestFacebook)
      }
    }, Consumer {
      view?.hideLoading()
      errorLoginFacebook(it, loginRequestFacebook)
    })
  }

  /**
   * Differs from errorLogin only for InvalidCredentialsError, which here starts Facebook
   * registration instead of showing an invalid-credentials message.
   */
  private fun errorLoginFacebook(throwable: Throwable, loginRequestFacebook: LoginRequestFacebook) {
    when (throwable) {
      is InvalidCredentialsError -> {
        view?.sendEvent("REGISTRO_FACEBOOK_INICIO")
        view?.goToRegister(loginRequestFacebook)
      }
      is AcceptTermsError -> {
        view?.goToAcceptTerms(throwable.userHash, throwable.url)
      }
      is ServerError -> view?.showError(throwable.message)
      else -> view?.errorConnectionAlert()
    }
  }

  fun onRegister() {
    view?.sendEvent("REGISTRO_EMAIL_INICIO")
    view?.goToRegister()
  }

  fun onLoginByEmail() {
    view?.sendEvent("LOGIN_EMAIL_INICIO")
    view?.goToLogin()
  }

  fun onLoginAnonymous() {
    // Only a success consumer is given; the value passed to the view is the terms URL, which the
    // view accepts later through onAcceptLegalTerms.
    executeInMain(getTerms, Consumer {
      view?.goToAnonymousLegalTerms(it)
    })
  }

  private fun errorLogin(throwable: Throwable) {
    when (throwable) {
      is InvalidCredentialsError -> view?.errorInvalidCredentials()
      is AcceptTermsError -> {
        view?.goToAcceptTerms(throwable.userHash, throwable.url)
      }
      is ServerError -> view?.showError(throwable.message)
      else -> view?.errorConnectionAlert()
    }
  }

  fun onAcceptLegalTerms(isTutorialActive: Boolean) {
    view?.sendEvent("LOGIN_ANONIMO")
    view?.showLoading()
    execute(loginAsAnon, Consumer {
      view?.hideLoading()
      // A non-registered anonymous response is reported as invalid credentials, the same way
      // errorLogin reports an InvalidCredentialsError.
      if (it.isRegistered) {
        setTagsAnon()
        if (isTutorialActive) view?.goToTutorial() else view?.goToHome()
      } else {
        view?.errorInvalidCredentials()
      }
    }, Consumer {
      view?.hideLoading()
      errorLogin(it)
    })
  }

  private fun setTagsAnon() {
    executeInMain(getCountry, Consumer {
      val params = TagParams()
      params.countryCode = it.code
      params.language = language
      view?.setTags(params)
    })
  }

  private fun setTags(loginResponse: LoginResponse) {
    executeInMain(getCountry, Consumer {
      val params = TagParams()
      // The age is computed by DateManager.getAge against the current time, and it is -1 if the
      // birth date string fails to parse.
      params.age = dateManager.getAge(loginResponse.birthDate.date, Calendar.getInstance())
      params.state = loginResponse.state
      params.genre = loginResponse.genre
      params.countryCode = it.code
      params.language = language
      params.pushEnabled = loginResponse.pushEnabled
      view?.setTags(params)
    })
  }

}
