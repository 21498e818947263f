package com.torravio.forme.app.managers.actionmanager.actions

import android.net.Uri
import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.model.YouTubeParams

open class YouTubeAction(private val listener: Listener) : BaseAction() {

    override fun actionType(): String {
        return "forme://youtube/"
    }

    override fun run(historyData: HistoryData) {
        val parsedUri = Uri.parse(historyData.link())
        val code = parsedUri.lastPathSegment

        val params = YouTubeParams()
        params.code = code
        params.id = historyData.id
        params.shareable = historyData.shareable()
        params.streaming = historyData.streaming()
        params.title = historyData.title
        params.length = historyData.actionData().length
        params.mediaUrl = historyData.mediaUrl()

        listener.openYouTube(params)
    }

    interface Listener {
        fun openYouTube(youTubeParams: YouTubeParams)
    }
}
