/*
 * Emits the repository's bubble count, read when build runs rather than at subscription, since
 * just wraps a computed value.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class GetBubbles (private val repository: Repository) : Interactor<Int>(){

  override fun build(): Observable<Int> {
    return Observable.just(repository.getBubbles())
  }
}
