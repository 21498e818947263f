/*
 * Looks up the current country, then fetches the add-bubbles button text for that country's code,
 * both on subscription.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class GetLabelAddBubblesButtonText(private val repository: Repository) : Interactor<String>(){

  override fun build(): Observable<String> {
    return Observable.fromCallable {
      val country = repository.getCountry()
      repository.getAddBubblesButtonText(country.code)
    }
  }
}
