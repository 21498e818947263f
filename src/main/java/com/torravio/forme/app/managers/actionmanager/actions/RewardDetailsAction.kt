package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.paths
import java.net.URI

class RewardDetailsAction(private val listener: Listener) : BaseAction() {

  override fun actionType(): String = "forme://bubbles/detail/"

  override fun run(historyData: HistoryData) {
    val urlPaths = URI(historyData.link()).paths()

    when {
      // With three or more segments, the last is the step and the one before it is the id, so [a,
      // b, 4] gives id b and step 4; a non-numeric step becomes 1.
      urlPaths.size > 2 -> {
        val id = urlPaths[urlPaths.size - 2]
        val step = urlPaths[urlPaths.size - 1]
        listener.openRewardDetails(id, step.toIntOrNull() ?: 1)
      }
      // With exactly two segments, the last is the id; with fewer, no listener call is made.
      urlPaths.size > 1 -> {
        val id = urlPaths[urlPaths.size - 1]
        listener.openRewardDetails(id)
      }
    }
  }

  interface Listener {
    fun openRewardDetails(id: String)
    fun openRewardDetails(id: String, step: Int)
  }
}
