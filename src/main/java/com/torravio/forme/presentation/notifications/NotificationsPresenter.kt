/*
 * Loads notifications into the view, toggles the loading and empty states, and marks an item read
 * when it is clicked. Each use case is set up through a mutable property just before it runs, so
 * that property keeps the value from the last call. The list reaches the view only after the
 * read-state step succeeds.
 */
package com.torravio.forme.presentation.notifications

import com.torravio.forme.domain.interactors.AddNotificationReaded
import com.torravio.forme.domain.interactors.ClearNotificationsReaded
import com.torravio.forme.domain.interactors.LoadNotifications
import com.torravio.forme.domain.model.notification.Notification
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.notifications.model.NotificationVM

import io.reactivex.functions.Consumer

class NotificationsPresenter(
    private val loadNotifications: LoadNotifications,
    private val addNotificationReaded: AddNotificationReaded,
    private val clearNotificationsReaded: ClearNotificationsReaded
) : BasePresenter<NotificationsView>() {

    /**
     * Set by the caller before loadNotifications; it is copied to the use case on every load and
     * stays 0 until set.
     */
    var screenWidth: Int = 0

    fun sendTag() {
        view?.sendEvent("ABRIR_MISNOTIFICACIONES")
    }

    fun loadNotifications() {
        view?.showLoading()
        loadNotifications.screenWidth = screenWidth
        execute(loadNotifications, Consumer { notifications ->
            view?.hideLoading()

            // An empty list shows the empty view and skips the read-state step.
            if (notifications.isEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
                populateNotifications(notifications)
            }
        }, Consumer { e ->
            view?.hideLoading()
            view?.manageError(e)
        })
    }

    private fun populateNotifications(notifications: List<Notification>) {
        val idList: MutableList<String> = arrayListOf()
        notifications.forEach { notification ->
            idList.add(notification.historyData.id)
        }
        // The full list of loaded ids goes to the use case; a false result leaves the view
        // unpopulated.
        clearNotificationsReaded.activeNotificationIds = idList
        executeInMain(clearNotificationsReaded, Consumer { success ->
            if (success) view?.populateNotifications(notifications.map { notification ->
                NotificationVM(notification.historyData, notification.isReaded)
            })
        })
    }

    fun onItemClick(data: NotificationVM) {
        addNotificationReaded.notificationId = data.historyData.id
        // The view gets the history data only after the read mark completes.
        executeInMain(addNotificationReaded, Consumer { view?.manageData(data.historyData) })
    }

}
