/*
 * Emits whether the pincodes icon is shown; the repository is read when build runs, not on
 * subscription.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class ShowPincodesIcon(private val repository: Repository) : Interactor<Boolean>() {

  public override fun build(): Observable<Boolean> = Observable.just(repository.isShowPincodesIcon())
}
