/*
 * Emits the social-enabled flag as a single item, taken from the repository when build() runs.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class IsSocialEnabled(
    private val repository: Repository
) : Interactor<Boolean>() {

    override fun build(): Observable<Boolean> = Observable.just(repository.isSocialEnabled())
}
