/*
 * Emits whether the user is logged in and has a non-empty session cookie, after delay seconds.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class CanStart(private val repository: Repository) : Interactor<Boolean>(){

    var delay:Long = 0
    override fun build(): Observable<Boolean> {
        // just evaluates both checks when build runs, not at subscription; only the emission
        // waits.
        return Observable.just(repository.isLoggedIn() && repository.getSessionCookie().isNotEmpty()).delay(delay, TimeUnit.SECONDS)
    }
}
