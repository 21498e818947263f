/*
 * Contract a profile presenter drives: it sets the form as editable or not, fills its pickers from
 * string lists plus a selected index, shows validation errors and triggers the state, tag and
 * loyalty sends.
 */
package com.torravio.forme.presentation.profile

import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.user.UserDataResponse
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView

interface ProfileView : BaseView, LoadingView{

    fun prepare(editable: Boolean)
    fun birthdate(date:String)
    fun populateData(profile: UserDataResponse)
    fun initCountry(countryUIData: Country?)
    fun initGender(list: List<String>, selected: Int)
    fun initState(list: List<String>, selected: Int)
    /**
     * Unlike the gender and state pickers, this one also takes a free-text city value, which may
     * be null.
     */
    fun initCity(list: List<String>, selected: Int, cityValue: String?)
    fun populateCities(list: List<String>)
    fun showErrors(errors: List<ProfilePresenter.Errors>?)
    fun sendUserState(userState: String)
    fun sendPushwooshTags()
    fun sendLoyalty()

    fun retrievePushwooshTags()
}
