/*
 * Turns an image-recognition result into a scan request. The caller sets name, actionId and
 * widgetId first; init logs an event and titles the toolbar; validate logs the result, loads it
 * into Scan and routes success or each error kind to the view.
 */
package com.torravio.forme.presentation.vuforia

import com.torravio.forme.domain.interactors.Scan
import com.torravio.forme.domain.model.error.HeadersNotSettedError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.functions.Consumer

class VuforiaPresenter(private val scan: Scan) : BasePresenter<VuforiaView>() {

    var name: String = ""
    var actionId: String = ""
    var widgetId: String = ""

    fun init() {
        view?.sendEvent("ABRIR_VUFORIA")
        view?.configureToolbar(name)
    }

    fun validate(result: String) {

        var params: HashMap<String, String> = hashMapOf("NOMBRE_IMAGEN" to result)
        view?.sendEvent("ENVIA_VUFORIA", params)

        // Scan's fields are filled just before execute, so each call carries the presenter's
        // current values.
        scan.actionId = actionId
        scan.widgetId = widgetId
        scan.code = result
        scan.name = name
        scan.scanType = "VUFORIA"

        execute(scan, Consumer {
            view?.setResult(it)
        }, Consumer {
            // Branches are tried in order, so the catch-all Throwable must stay last or it would
            // also take the session and server errors.
            when (it) {
                is InvalidCredentialsError ->
                    view?.showSessionExpiredError(it.message)
                is HeadersNotSettedError ->
                    view?.showSessionExpiredError(it.message)
                is ServerError ->
                    view?.showError(it.message)
                is Throwable ->
                    view?.errorConnectionAlert()
            }
        })
    }
}
