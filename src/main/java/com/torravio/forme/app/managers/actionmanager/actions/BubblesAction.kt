package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class BubblesAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://bubbles"

  override fun isType(historyData: HistoryData): Boolean = historyData.link() == actionType()

  override fun run(historyData: HistoryData) {
    // No menu is read from the link, so null is passed.
    listener.openBubbles(null)
  }

  interface Listener {
    fun openBubbles(menu: String?)
  }
}
