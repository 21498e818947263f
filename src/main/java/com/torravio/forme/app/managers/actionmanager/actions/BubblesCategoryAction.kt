package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.lastPathSegment
import java.net.URI

class BubblesCategoryAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://bubbles/category/"

  override fun run(historyData: HistoryData) {
    // A link that java.net.URI cannot parse throws here.
    listener.openBubblesCategory(URI(historyData.link()).lastPathSegment())
  }

  interface Listener {
    fun openBubblesCategory(categoryId: String)
  }
}
