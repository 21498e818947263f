/*
 * Forwards a tel: link to the listener to dial.
 */
package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class DialAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "tel:"

  override fun run(historyData: HistoryData) {
    // The whole link is passed, tel: scheme included, not just the number.
    listener.openDial(historyData.link())
  }

  interface Listener {
    fun openDial(link: String)
  }
}
