package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class NotificationsAction(private val listener: Listener) : BaseAction() {


  override fun actionType(): String = "forme://notifications"

  override fun isType(historyData: HistoryData): Boolean = historyData.link() == actionType()

  override fun run(historyData: HistoryData) {
    // No menu is chosen, so null is passed.
    listener.openNotifications(null)
  }

  interface Listener {
    fun openNotifications(menu: String?)
  }
}
