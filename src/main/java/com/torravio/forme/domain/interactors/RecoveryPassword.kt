/*
 * Requests password recovery for the email set on the instance; build() reads it, so it must be
 * assigned first.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class RecoveryPassword(private val repository: Repository) : Interactor<Any>() {
    lateinit var email: String

    override fun build(): Observable<Any> {
        return repository.recoveryPassword(email)
    }
}
