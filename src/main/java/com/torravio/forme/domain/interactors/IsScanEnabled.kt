/*
 * Emits whether scanning is enabled, read from the repository when build() runs, then completes
 * after that single item.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class IsScanEnabled(
        private val repository: Repository
) : Interactor<Boolean>() {

    override fun build(): Observable<Boolean> = Observable.just(repository.isScanEnabled())

}
