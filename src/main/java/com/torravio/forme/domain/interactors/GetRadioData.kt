/*
 * Emits the repository's radio data, read once when build runs; every subscription to that
 * Observable receives the same value.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.configuration.RadioData
import io.reactivex.Observable

class GetRadioData(private val repository: Repository): Interactor<RadioData>(){

		override fun build(): Observable<RadioData> {
			return Observable.just(repository.getRadioData())
		}
}
