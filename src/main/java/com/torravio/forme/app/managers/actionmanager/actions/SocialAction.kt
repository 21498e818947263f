/*
 * Reads the query part of a link, picks out each url parameter, URL-decodes its value and passes
 * it on only when it is a web URL. run splits the query, checkParam filters by key and value, and
 * matchUrl decodes and validates; a decoding error is caught in run, which stops the remaining
 * parameters.
 */
package com.torravio.forme.app.managers.actionmanager.actions

import android.util.Patterns
import com.torravio.forme.app.managers.actionmanager.actions.base.BaseAction
import com.torravio.forme.domain.model.home.HistoryData
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import timber.log.Timber

class SocialAction(private val listener: Listener) : BaseAction() {

    override fun actionType(): String {
        return "forme://social"
    }

    override fun run(historyData: HistoryData) {
        try {
            // The part after the first '?' is split on '&'. Trailing empty pieces are
            // dropped, so "a=1&" gives one piece.
            val items = historyData.link().substringAfter('?').split("&".toRegex()).dropLastWhile({ it.isEmpty() })

            // Each valid url parameter triggers its own listener call, so two of them open two
            // screens.
            items.forEach { param -> checkParam(param, listener) }
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e)
        }
    }

    private fun checkParam(param: String, listener: Listener) {
        // Any key starting with url passes this test, such as urls.
        if (param.startsWith("url")) {
            val requiredParams = param.split("=".toRegex())
                    .dropLastWhile({ it.isEmpty() })
            // For "url=", the split gives url and an empty string, the empty tail is dropped, one
            // part remains, and the parameter is skipped.
            if (requiredParams.size >= 2) {
                matchUrl(requiredParams, listener)
            }
        }
    }

    private fun matchUrl(requiredParams: List<String>, listener: Listener) {
        // Only the text between the first and second '=' is decoded.
        val url = URLDecoder.decode(requiredParams[1], "utf-8")

        // Values that are not web URLs are dropped without any log entry.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            listener.openWebActivity(url)
        }
    }

    interface Listener {
        fun openWebActivity(url: String)
    }

}
