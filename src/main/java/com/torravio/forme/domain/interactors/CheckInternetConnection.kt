/*
 * Emits the repository's hasInternet result, read eagerly when build runs because just takes an
 * already computed value.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class CheckInternetConnection(private val repository: Repository) : Interactor<Boolean>(){

  override fun build(): Observable<Boolean> {
    return Observable.just(repository.hasInternet())
  }
}
