/*
 * Holds the values typed into the registration form and turns them into a RegisterDataRequest,
 * together with the picked state, the picked gender and the social login data. Null selections
 * become empty strings. The three consent flags become "1" or "0" text, while notifications stays
 * a Boolean.
 */
package com.torravio.forme.presentation.register

import com.torravio.forme.domain.model.country.State
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.domain.model.login.RegisterDataRequest

class RegisterVM(val deviceId: String,
                 val firstname: String,
                 val lastname: String,
                 val birtdate: String,
                 val email: String,
                 val password: String,
                 val confirmPassword: String,
                 val referralCode: String,
                 val news: Boolean,
                 val notifications: Boolean,
                 val database: Boolean,
                 val terms: Boolean,
                 val phone: String) {

    /**
     * Arguments are passed by position, so their order must match RegisterDataRequest's
     * constructor. fuid and accessToken are read from loginRequestFacebook and passed on their own
     * as well as inside the object.
     */
    fun map(stateSelected: State?, genderSelected: String?, loginRequestFacebook: LoginRequestFacebook, socialNetworkType: String): RegisterDataRequest {

        val state_ = stateSelected?.stateCode ?: ""
        val gender_ = genderSelected ?: ""
        // Example: news = true gives "1" and false gives "0". The notifications flag is passed as
        // it is and is not converted.
        val news_ = if (news) CHECK_ENABLED else CHECK_DISABLED
        val database_ = if (database) CHECK_ENABLED else CHECK_DISABLED
        val terms_ = if (terms) CHECK_ENABLED else CHECK_DISABLED

        return RegisterDataRequest(firstname,
                lastname,
                email,
                password,
                confirmPassword,
                birtdate,
                state_,
                gender_,
                news_,
                database_,
                terms_,
                deviceId,
                referralCode, notifications, loginRequestFacebook, socialNetworkType, loginRequestFacebook.fuid, loginRequestFacebook.accessToken, phone)
    }

    companion object {

        private const val CHECK_ENABLED = "1"
        private const val CHECK_DISABLED = "0"
    }
}
