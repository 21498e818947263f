/*
 * Emits the stored session cookie, read eagerly when build runs since just wraps an already
 * computed value.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class GetCookie(private val repository: Repository): Interactor<String>(){

    override fun build(): Observable<String> {
        return Observable.just(repository.getSessionCookie())
    }
}
