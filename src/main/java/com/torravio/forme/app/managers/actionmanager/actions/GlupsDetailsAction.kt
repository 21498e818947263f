package com.torravio.forme.app.managers.actionmanager.actions

import android.net.Uri
import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.model.YouTubeParams

class GlupsDetailsAction(val listener: Listener) : BaseAction() {

  override fun actionType(): String {
    return "forme://glups/video/"
  }

  override fun run(historyData: HistoryData) {
    // Android's Uri gives null when the link has no path segments, so code can be null.
    val videoId = Uri.parse(historyData.link()).lastPathSegment

    val youTubeParams = YouTubeParams()
    youTubeParams.apply {
      code = videoId
      id = historyData.id
      shareable = historyData.shareable()
      streaming = historyData.streaming()
      title = historyData.title
      length = historyData.actionData().length
      mediaUrl = historyData.mediaUrl()
    }

    listener.openVideoGlups(youTubeParams)
  }

  interface Listener {
    fun openVideoGlups(youTubeParams: YouTubeParams)
  }
}
