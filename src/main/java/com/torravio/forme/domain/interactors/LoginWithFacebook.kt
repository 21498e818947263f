/*
 * Sends a Facebook login request and, when the response says the user is registered, stores the
 * session as logged in and not anonymous.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.domain.model.login.LoginResponse
import io.reactivex.Observable

class LoginWithFacebook(private val repository: Repository) : Interactor<LoginResponse>() {

    lateinit var loginRequestFacebook: LoginRequestFacebook

    override fun build(): Observable<LoginResponse> {
        return repository.loginWithFacebook(loginRequestFacebook).doOnNext {
            // An unregistered response still passes to subscribers but leaves the stored login
            // flags unchanged.
            if (it.isRegistered) {
                repository.setIsLoggedIn(true)
                repository.setLoggedInAsAnon(false)
            }
        }
    }
}
