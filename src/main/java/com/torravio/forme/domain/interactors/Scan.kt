/*
 * Sends a scanned code to the repository and turns the single response into a history entry
 * holding one action. Callers set the public fields before build; name and isShareable are read
 * again each time a response is mapped.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.domain.model.scan.ScanRequest
import com.torravio.forme.domain.model.scan.ScanResponse
import io.reactivex.Observable

class Scan(private val repository: Repository) : Interactor<HistoryData>() {
    /**
     * The companion constants SCAN and VUFORIA are values for this field; whatever string is set
     * is sent unchanged.
     */
    var scanType = ""
    var code = ""
    var actionId = ""
    var widgetId = ""
    var name = ""
    var isShareable = false

    /**
     * The request takes widgetId before actionId, the reverse of the field order, and the two
     * default query constants fill the last two slots.
     */
    public override fun build(): Observable<HistoryData> =
        repository.scan(
            ScanRequest(
                scanType, code, widgetId, actionId, URL_QUERY_LAT_DEFAULT, URL_QUERY_LNG_DEFAULT
            )
        ).map { data: ScanResponse ->
            var action = Action(
                listOf(
                    ActionData(
                        title = name,
                        link = data.url,
                        shareable = isShareable,
                        actionId = data.aid,
                        urlBase = data.urlbase,
                        urlTerms = data.urlterms,
                        landscape = data.isLandscape,
                        nativeWebView = data.isNativeWebView,
                        streaming = data.isStreaming,
                        deviceToken = data.isDeviceToken
                    )
                )
            )

            // The entry's id is the caller's widgetId, while the action id comes from the
            // response's aid, so the two can differ.
            HistoryData(
                id = widgetId, actions = action
            )
        }

    companion object {
        const val SCAN = "EAN"
        const val VUFORIA = "VUFORIA"

        const val URL_QUERY_LNG_DEFAULT = "x"
        const val URL_QUERY_LAT_DEFAULT = "y"
    }
}
