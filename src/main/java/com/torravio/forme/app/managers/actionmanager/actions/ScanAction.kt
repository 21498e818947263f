package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class ScanAction(private val listener: Listener): BaseAction() {

  override fun actionType(): String {
    return "forme://scan"
  }

  override fun run(historyData: HistoryData) {
    // Opens the scanner with the action data name, shareable flag, item id and action id. The link
    // itself is not read.
    listener.openScanner(historyData.actionData().name, historyData.shareable(), historyData.id, historyData.actionId())
  }

  interface Listener {
    fun openScanner(name: String, shareable: Boolean, id: String, actionId: String)
  }
}
