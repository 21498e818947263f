package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class PincodeAction(private val listener: Listener) : BaseAction() {

  override fun run(historyData: HistoryData) {
    listener.openPincode()
  }

  override fun actionType(): String {
    return "forme://bubbles/exchange"
  }

  override fun isType(historyData: HistoryData): Boolean {
    // Returns true only if actionData is non-empty and the link equals actionType exactly; a
    // matching link with empty actionData is rejected.
    if (historyData.actions.actionData.isNotEmpty()) {
      return historyData.link() == actionType()
    }
    return false
  }

  interface Listener {
    fun openPincode()
  }
}
