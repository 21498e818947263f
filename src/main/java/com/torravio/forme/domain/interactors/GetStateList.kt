/*
 * Emits the states listed for the stored country. The country is read and the list is fetched each
 * time the stream is subscribed.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.country.State

import io.reactivex.Observable

class GetStateList(
        private val repository: Repository
) : Interactor<List<State>>() {

    override fun build(): Observable<List<State>> = Observable.fromCallable {
        val country = repository.getCountry()
        repository.getStateList(country.code)
    }
}
