/*
 * Builds the country's referenced text on subscription and fills in referralCode.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor

import io.reactivex.Observable

class GetReferencedText(
    private val repository: Repository
) : Interactor<String>() {

    /**
     * Set this before subscribing; if it is unset, reading it fails inside fromCallable and the
     * stream emits an error.
     */
    lateinit var referralCode: String

    override fun build(): Observable<String> = Observable.fromCallable {
        val country = repository.getCountry()
        val rawText = repository.getReferencedText(country.code)
        // Both format arguments are the same code, e.g. "Code %s / %s" with "AB7" gives "Code AB7
        // / AB7".
        rawText.format(referralCode, referralCode)
    }

}
