package com.torravio.forme.app.managers.actionmanager.actions

import com.torravio.forme.domain.model.home.HistoryData

class NewWebAction(listener: WebAction.Listener, private val deviceId: String) : WebAction(listener) {

  override fun actionType(): String {
    return "forme://webNew/"
  }

  override fun isType(historyData: HistoryData): Boolean {
    return historyData.link().contains(actionType())
  }

  override fun run(historyData: HistoryData) {
    // drops the "forme://webNew/" prefix
    val urlWithoutNewWeb = historyData.link().substring(15)

    super.run(historyData.link(getTransformedUrl(urlWithoutNewWeb, historyData)))
  }

  private fun getTransformedUrl(url: String, historyData: HistoryData): String {
    val deviceIdReplaced = "deviceToken=$deviceId"

    // An existing deviceToken=redder_token is replaced first. Otherwise, if the item needs a
    // token, it is appended after & or ?, depending on whether the URL already has a query; for
    // example, page?a=1 becomes page?a=1&deviceToken=ID, and page becomes page?deviceToken=ID. If
    // neither case applies, the URL is returned unchanged.
    val urlReplaced = if (url.contains("deviceToken=redder_token")) {
      url.replace("deviceToken=redder_token", deviceIdReplaced)
    } else if (historyData.needsDeviceToken()) {
      if (url.contains("?")) {
        "$url&deviceToken=$deviceId"
      } else {
        "$url?deviceToken=$deviceId"
      }
    } else {
      url
    }

    return urlReplaced
  }
}
