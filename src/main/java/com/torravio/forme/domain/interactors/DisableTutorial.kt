/*
 * Turns the tutorial flag off in the repository on subscription, emitting whatever
 * setIsTutorialEnabled returns as the Boolean result.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class DisableTutorial (private val repository: Repository) : Interactor<Boolean>() {

  override fun build(): Observable<Boolean> {
    return Observable.fromCallable {
      repository.setIsTutorialEnabled(false);
    }
  }
}
