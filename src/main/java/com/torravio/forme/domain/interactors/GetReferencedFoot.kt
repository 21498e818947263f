/*
 * Reads the stored country and, on subscription, emits the referenced foot text the repository
 * holds for that country's code.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class GetReferencedFoot(
    private val repository: Repository
) : Interactor<String>() {

    override fun build(): Observable<String> = Observable.fromCallable {
        val country = repository.getCountry()
        repository.getReferencedFoot(country.code)
    }

}
