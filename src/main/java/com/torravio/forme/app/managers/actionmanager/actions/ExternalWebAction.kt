/*
 * Acts as a catch-all for web links: any link that Android's URLUtil.isValidUrl accepts is handed
 * unchanged to the listener's openView.
 */
package com.torravio.forme.app.managers.actionmanager.actions

import android.webkit.URLUtil
import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData

open class ExternalWebAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "externalWeb"

  /**
   * The value of actionType plays no part in this check.
   */
  override fun isType(historyData: HistoryData): Boolean = URLUtil.isValidUrl(historyData.link())

  override fun run(historyData: HistoryData) {
    listener.openView(historyData.link())
  }

  interface Listener {
    fun openView(url: String)
  }
}
