package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.lastPathSegment
import com.torravio.forme.presentation.paths
import java.net.URI

class GlupsAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://glups"

  override fun run(historyData: HistoryData) {
    historyData.link()

    val uri = URI(historyData.link())

    // With no path segments there is no id to read, so the fixed id glup is sent instead; the
    // title is passed either way.
    if (uri.paths().isNotEmpty()) {
      listener.openGlups(uri.lastPathSegment(), historyData.title)
    } else {
      listener.openGlups("glup", historyData.title)
    }
  }

  interface Listener {
    fun openGlups(id: String?, title: String?)
  }
}
