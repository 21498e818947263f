/*
 * Emits the repository's isReferredEnabled flag, read eagerly in build() instead of when the
 * stream is subscribed.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class IsReferredEnabled(
    private val repository: Repository
) : Interactor<Boolean>() {

    override fun build(): Observable<Boolean> = Observable.just(repository.isReferredEnabled())

}
