/*
 * Gets the text to share for the country in countryCode from Repository, so countryCode must be
 * set before build() runs.
 */
package com.galrevik.fm.mx.domain.interactors

import com.galrevik.fm.mx.domain.Repository
import com.galrevik.fm.mx.domain.base.Interactor
import io.reactivex.Observable

class GetInformationToShare(private val repository: Repository) : Interactor<String>() {

    var countryCode = ""

    override fun build(): Observable<String> {
        return repository.getInformationToShare(countryCode)
    }
}
