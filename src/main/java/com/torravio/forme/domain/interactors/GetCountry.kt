/*
 * Emits the repository's current country; fromCallable delays the lookup until subscription, and
 * an exception there reaches the subscriber as an error.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.country.Country
import io.reactivex.Observable

class GetCountry(private val repository: Repository): Interactor<Country>(){

    override fun build(): Observable<Country> {
			return Observable.fromCallable {
				repository.getCountry()
			}
    }
}
