/*
 * Logs in with the email, password and device id set on the instance, rewrites the returned state
 * code through ReplaceOldState, then stores login flags and the user id. Subclasses set
 * isAnonymous before calling build().
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.login.LoginResponse
import io.reactivex.Observable

open class Login(val repository: Repository,
                 private val replaceOldState: ReplaceOldState) : Interactor<LoginResponse>() {

    lateinit var email: String
    lateinit var password: String
    lateinit var deviceId: String

    protected var isAnonymous = false

    override fun build(): Observable<LoginResponse> {
        return repository
                .login(email, password, deviceId)
                .flatMap({
                    // ReplaceOldState reads this field when its callable runs, so it is set before
                    // that observable is built and subscribed.
                    replaceOldState.oldStateCode = it.state

                    replaceOldState
                            .build()
                            .map({
                                it2 ->
                                it.state = it2
                                it
                            })
                })
                .doOnNext({
                    // Runs only after the state rewrite succeeds, so an error from either call
                    // leaves the stored flags unchanged.
                    repository.setLoggedInAsAnon(isAnonymous)
                    repository.setIsLoggedIn(true)
                    repository.saveInteraliaUserId(it.interaliaUserId)
                })
    }
}
