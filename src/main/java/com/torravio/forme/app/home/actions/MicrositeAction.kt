/*
 * Handles history entries of the microsite action type: it parses the entry's link as a URI and
 * passes its last path segment to the listener as the microsite id.
 */
package com.torravio.forme.app.home.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.lastPathSegment

import java.net.URI

class MicrositeAction(private val listener: Listener) : BaseAction() {

  override fun run(historyData: HistoryData) {
    // java.net.URI throws URISyntaxException on a malformed link, and nothing here catches it.
    val uri = URI(historyData.link())
    listener.openMicrosite(uri.lastPathSegment())
  }

  override fun actionType(): String {
    return "forme://microsite/"
  }

  interface Listener {
    fun openMicrosite(id: String)
  }
}
