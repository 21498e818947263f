/*
 * Logs out through the repository, then clears the logged-in and anonymous flags for each emitted
 * item.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class Logout(private val repository: Repository) : Interactor<Any>() {

    override fun build(): Observable<Any> {
        // If logout errors, the flags are left as they were.
        return repository.logout().doOnNext {
            repository.setIsLoggedIn(false)
            repository.setLoggedInAsAnon(false)
        }
    }
}
