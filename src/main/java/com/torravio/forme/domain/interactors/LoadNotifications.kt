/*
 * Loads notifications for the screen width. Each one is rebuilt as read when its id is among the
 * ids the repository has stored as read.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.notification.Notification
import io.reactivex.Observable

class LoadNotifications(
  private val repository: Repository
) : Interactor<List<Notification>>() {

  var screenWidth = 0

  override fun build(): Observable<List<Notification>> =
      repository.loadNotifications(screenWidth, screenWidth / 2).map { notifications ->
        val notificationsReaded = repository.getNotificationsReaded()

        val resNotifications: List<Notification> = notifications.map {
          val isReaded = notificationsReaded.contains(it.id)

          Notification(it, isReaded)
        }

        resNotifications
      }
}
