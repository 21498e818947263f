/*
 * Handles mailto: links by cutting off the scheme and giving the rest to the listener.
 */
package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

class EmailAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "mailto:"

  override fun run(historyData: HistoryData) {
    val link: String = historyData.link()
    // Keeps everything after the first colon, so mailto:x?subject=y gives x?subject=y; with no
    // colon, indexOf is -1 and the whole link is kept.
    val email: String = link.substring(link.indexOf(":") + 1, link.length)
    listener.openEmail(email)
  }

  interface Listener {
    fun openEmail(email: String)
  }
}
