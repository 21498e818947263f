/*
 * Contract the notifications presenter drives: loading from LoadingView, plus the list,
 * empty-state toggles and a callback with a clicked item's history data.
 */
package com.torravio.forme.presentation.notifications

import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.notifications.model.NotificationVM

interface NotificationsView : BaseView, LoadingView {
  fun populateNotifications(notifications: List<NotificationVM>?)
  fun showEmptyView()
  fun hideEmptyView()
  fun manageData(historyData: HistoryData?)
}
