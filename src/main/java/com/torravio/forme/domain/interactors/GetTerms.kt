/*
 * Emits the terms text, which is read from the repository when build() runs, not when the stream
 * is subscribed.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class GetTerms(
    private val repository: Repository
) : Interactor<String>() {

    override fun build(): Observable<String> = Observable.just(repository.getTerms())

}
