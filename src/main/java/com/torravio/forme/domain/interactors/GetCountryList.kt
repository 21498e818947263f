/*
 * Emits the country list from the repository, fetched on subscription; an exception thrown by the
 * lookup is delivered as an error signal instead.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.country.Country
import io.reactivex.Observable

class GetCountryList(private val repository: Repository): Interactor<List<Country>>(){

    override fun build(): Observable<List<Country>> {
			return Observable.fromCallable {
				repository.getCountryList()
			}
    }
}
