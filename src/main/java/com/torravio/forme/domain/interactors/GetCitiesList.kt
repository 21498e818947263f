/*
 * Loads the cities of the given state within the repository's current country, deferring both
 * lookups until subscription.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.country.City
import com.torravio.forme.domain.model.country.State
import io.reactivex.Observable

class GetCitiesList(private val repository: Repository) : Interactor<List<City>>() {

		lateinit var state : State

		override fun build(): Observable<List<City>> {
			return Observable.fromCallable {
				// state is lateinit and non-null, so reading it unset throws rather than skipping
				// the lookup.
				state?.let { state ->
					val country = repository.getCountry()
					repository.getCitiesList(country.code, state)
				}
			}
		}
}
