/*
 * Fetches one page of bubbles history, with the page number held in a mutable field that callers
 * set.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.BubblesRecord
import com.torravio.forme.domain.model.bubbles.Event
import io.reactivex.Observable

class LoadBubblesHistory(
  private val repository: Repository
) : Interactor<BubblesRecord<Event>>() {

  var page = 1

  override fun build(): Observable<BubblesRecord<Event>> =
      if (page > 0) {
        repository.loadBubblesHistory(page)
      }
      else {
        Observable.just(BubblesRecord<Event>())
      }
}
