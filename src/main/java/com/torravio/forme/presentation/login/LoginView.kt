/*
 * Screen callbacks that LoginPresenter drives: field errors keyed by its Fields and Errors enums,
 * loading and alerts, user id, state and push tags, and navigation to registration, terms,
 * tutorial, home or logout.
 */
package com.torravio.forme.presentation.login

import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.model.TagParams

interface LoginView : BaseView, LoadingView {

    fun sendUserId(userId: String)

    fun sendUserState(userState: String)

    fun setTags(tagParams: TagParams)

    fun goToRegister()

    fun setError(field: LoginPresenter.Fields, error: LoginPresenter.Errors)

    fun clearError(field: LoginPresenter.Fields)

    fun openRecoveryDialog()

    fun loginByFacebook()

    fun goToRegister(loginRequestFacebook: LoginRequestFacebook)

    /**
     * Both values are nullable and pass straight through from AcceptTermsError.
     */
    fun goToAcceptTerms(userHash: String?, url: String?)

    fun showError(message: String?)

    fun showRecoveryEmailError()

    fun recoveryPasswordSuccessMessage()

    fun errorConnectionAlert()

    fun goToHome()

    fun goToTutorial()

    fun logout()
}
