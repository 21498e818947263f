package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.lastPathSegment
import java.net.URI

class PollAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://poll/"

  override fun run(historyData: HistoryData) {
    // URI.create throws IllegalArgumentException for a link it cannot parse.
    listener.openPoll(URI.create(historyData.link()).lastPathSegment())
  }

  interface Listener {
    fun openPoll(pollId: String)
  }
}
