/*
 * Screen contract that MainPresenter calls for navigation, the Facebook login trigger, tag
 * submission and error display, with loading coming from LoadingView.
 */
package com.torravio.forme.presentation.main

import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.model.TagParams

interface MainView : BaseView, LoadingView {
  fun loginByFacebook()
  fun goToRegister()
  fun goToRegister(loginRequestFacebook: LoginRequestFacebook)
  fun goToHome()
  fun goToLogin()
  fun goToTutorial()
  fun setTags(tagParams: TagParams)
  fun goToAnonymousLegalTerms(url: String)
  fun errorInvalidCredentials()
  fun errorConnectionAlert()
  /**
   * Both values are nullable and are taken from an AcceptTermsError.
   */
  fun goToAcceptTerms(userHash: String?, url: String?)
  fun showError(message: String?)
}
