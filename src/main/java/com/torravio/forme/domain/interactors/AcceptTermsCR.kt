/*
 * Wraps the repository's acceptTermsAndCondsWarning call in an Observable; fromCallable defers the
 * call until subscription and then emits its result.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class AcceptTermsCR(private val repository: Repository) : Interactor<Boolean>(){

  override fun build(): Observable<Boolean> {
    return Observable.fromCallable {
      repository.acceptTermsAndCondsWarning()
    }
  }

}
