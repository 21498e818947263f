/*
 * Adds one notification id to the stored set of read ids and writes the whole set back, emitting
 * the repository's result.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class AddNotificationReaded(private val repository: Repository) : Interactor<Boolean>() {

  var notificationId: String? = null

  override fun build(): Observable<Boolean> {
    return Observable.fromCallable {
      // Copying into a set collapses duplicate ids; with a null id the stored set is rewritten
      // unchanged.
      val newSet = mutableSetOf<String>()
      newSet.addAll(repository.getNotificationsReaded())
      notificationId?.let {
        newSet.add(it)
      }
      repository.addNotificationsReaded(newSet)
    }
  }

}
