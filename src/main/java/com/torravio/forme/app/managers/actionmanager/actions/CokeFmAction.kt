package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class CokeFmAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://cokefm"

  /**
   * This is a substring match, so the prefix may sit anywhere in the link, and extra path or query
   * text after it still matches.
   */
  override fun isType(historyData: HistoryData): Boolean = historyData.link().contains(actionType())

  override fun run(historyData: HistoryData) {
    listener.openCokeFm()
  }

  interface Listener {
    fun openCokeFm()
  }
}
