package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData

class NotificationDetailsAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://notification/detail"

  override fun run(historyData: HistoryData) {
    // The link itself is not parsed; all detail comes from actionData().
    listener.openNotificationDetails(historyData.actionData())

  }

  interface Listener {
    fun openNotificationDetails(actionData: ActionData)
  }
}
