/*
 * Declares the callbacks a registration presenter uses to drive its screen. They cover navigation
 * to other screens, filling the birthdate, gender and state pickers, and toggling the disclaimer
 * and referral field. They also report validation, network and general errors. Loading and base
 * behaviour come from LoadingView and BaseView.
 */
package com.torravio.forme.presentation.register

import com.torravio.forme.domain.model.country.State
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.managers.RegisterValidateManager
import com.torravio.forme.presentation.model.TagParams

import java.util.Calendar

interface RegisterView : BaseView, LoadingView {


    fun goToHome()


    fun goToLogin()


    fun goToTerms(url: String)

    fun showDisclaimer()

    fun hideDisclaimer()

    fun setBirthdateText(date: String)

    fun hidePasswords()

    fun initGenderPicker(gender: String, genderList: List<String>)

    fun setTags(tagParams: TagParams)

    fun showError(message: String?)


    fun initStatePicker(countryName: String, stateList: List<State>)

    fun finishRegisterDialog()


    /**
     * Carries field-level problems from RegisterValidateManager, whereas showError carries a
     * single optional message.
     */
    fun showExtraErrors(extraErrors: List<RegisterValidateManager.ExtraErrors>)


    fun setError(e: Exception)


    fun noConnectionError()

    fun sendUserId(userId: String)


    fun sendUserState(userState: String)

    fun initDatePicker(year: Int, month: Int, day: Int, minDate: Calendar, maxDate: Calendar)

    fun showReferralCodeField()

    fun hideReferralCodeField()

    fun goToTutorial()


    fun goToMaintenance()

    fun onConfigurationResult(isReferralCodeActive: Boolean)

    fun showUnderAgeDialog()
}
