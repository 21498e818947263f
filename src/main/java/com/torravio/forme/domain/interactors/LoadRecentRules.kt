/*
 * Loads recent rules only for a logged-in, non-anonymous user. Otherwise it emits an empty list
 * without calling the repository.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.Rule
import io.reactivex.Observable

class LoadRecentRules(
  private val repository: Repository
) : Interactor<List<Rule>>() {

  override fun build(): Observable<List<Rule>> =
      Observable.fromCallable { repository.isLoggedIn() && !repository.isAnonymous() }
          .flatMap { isAvailable ->
            if (isAvailable) {
              repository.loadRecentRules()
            }
            else {
              Observable.just(listOf<Rule>())
            }
          }
}
