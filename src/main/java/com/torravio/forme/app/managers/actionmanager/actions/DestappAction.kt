package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class DestappAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://forme/home"

  /**
   * The link is only used for matching and is otherwise ignored.
   */
  override fun run(historyData: HistoryData) {
    listener.openHome()
  }

  interface Listener {
    fun openHome()
  }
}
