/*
 * Prunes the stored read-notification ids to those still listed in activeNotificationIds, then
 * writes the result back.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable

class ClearNotificationsReaded(private val repository: Repository) : Interactor<Boolean>() {

  var activeNotificationIds : List<String>? = null

  override fun build(): Observable<Boolean> {
    return  Observable.fromCallable {
      val newSet = mutableSetOf<String>()
      newSet.addAll(repository.getNotificationsReaded())
      // When activeNotificationIds is null nothing is removed and the stored set is rewritten as
      // is.
      activeNotificationIds?.let {
        // Empty ids are ignored; stored {a,b} with active [b,c] leaves {b}.
        val readedAndLive = it.filter{ it.isNotEmpty() }
        val filteredSet = newSet.filter{ !readedAndLive.contains(it) }
        newSet.removeAll(filteredSet)
      }
     repository.addNotificationsReaded(newSet)
    }
  }

}
