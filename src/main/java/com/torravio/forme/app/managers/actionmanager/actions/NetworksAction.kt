package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class NetworksAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://networks"

  override fun isType(historyData: HistoryData): Boolean {
    // Matches only when the item's actions carry non-empty actionData and the link equals
    // actionType exactly; otherwise it returns false, even for the right link.
    if (historyData.actions.actionData.isNotEmpty()) {
      return historyData.link() == actionType()
    }
    return false
  }

  override fun run(historyData: HistoryData) {
    listener.openSocialNetworks()
  }

  interface Listener {
    fun openSocialNetworks()
  }
}
