/*
 * Emits the repository's gender list, fetched only when the Observable is subscribed, so each
 * subscription queries again.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class GetGenderList(private val repository: Repository): Interactor<List<String>>(){

	override fun build(): Observable<List<String>> {
			return Observable.fromCallable {
					repository.getGenderList()
			}
	}
}
