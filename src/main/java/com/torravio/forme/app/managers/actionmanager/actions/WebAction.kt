/*
 * Opens any link that URLUtil accepts as valid. A link is sent to openView when the item asks for
 * a native web view. Otherwise a WebParams is filled from the item's flags and sent to
 * openWebActivity. isType is overridden, so the "web" value is not used in the match.
 */
package com.torravio.forme.app.managers.actionmanager.actions

import android.webkit.URLUtil
import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.model.WebParams

open class WebAction(private val listener: Listener) : BaseAction() {

    override fun actionType(): String {
        return "web"
    }

    override fun run(historyData: HistoryData) {
        // Comparing with true treats a null flag as false, so such items take the WebParams path.
        if (historyData.nativeWebView()==true) {
            listener.openView(historyData.link())
        } else {
            val params = WebParams()
            params.url = historyData.link()
            params.name = historyData.name()
            params.needsDeviceToken = historyData.needsDeviceToken()
            params.shareable = historyData.shareable()
            params.streaming = historyData.streaming()
            params.landscape = historyData.landscape()
            listener.openWebActivity(params)
        }
    }

    interface Listener {
        fun openWebActivity(webParams: WebParams)
        fun openView(url: String)
    }

    override fun isType(historyData: HistoryData): Boolean {
        return URLUtil.isValidUrl(historyData.link())
    }
}
