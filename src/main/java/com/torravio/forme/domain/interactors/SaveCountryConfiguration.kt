/*
 * Saves the country code set on the instance; fromCallable defers the save until subscription and
 * emits the repository's Boolean result.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class SaveCountryConfiguration(private val repository: Repository) : Interactor<Boolean>() {
    lateinit var countryCode: String

    override fun build(): Observable<Boolean> {
        return Observable.fromCallable { repository.saveCountry(countryCode) }
    }
}
