/*
 * Emits whether the tutorial is enabled, reading the repository only on subscription, so each
 * subscriber gets the current value.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class IsTutorialEnabled(
        private val repository: Repository
) : Interactor<Boolean>() {

    override fun build(): Observable<Boolean> = Observable.fromCallable {
        repository.isTutorialEnabled()
    }

}
