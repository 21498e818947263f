/*
 * Sends a scanned EAN code for validation through the Scan interactor and reports the outcome to a
 * ScanView. Callers set name, actionId, widgetId and isShareable before calling doValidate, which
 * copies them into the interactor. init only logs an opening event and sets the toolbar title.
 * Errors are split into session-expired, server-message and connection cases.
 */
package com.torravio.forme.presentation.scan

import com.torravio.forme.domain.interactors.Scan
import com.torravio.forme.domain.model.error.HeadersNotSettedError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.functions.Consumer

class ScanPresenter(private val scan: Scan) : BasePresenter<ScanView>() {

    var name: String = ""
    var actionId: String = ""
    var widgetId: String = ""
    var isShareable: Boolean = false
    var code: String = ""

    fun init() {
        view?.let{
            it.sendEvent("ABRIR_SCAN")
        }
        view?.configureToolbar(name)

    }

    /**
     * The name argument only feeds the analytics string; scan.name takes the presenter's own name
     * field. A null code is sent as "" but appears as "null" in the event. For example, name
     * "Milk" with code null gives "Milk:null".
     */
    fun doValidate(name: String?, code: String?) {
        view?.showLoading()

        scan.actionId = actionId
        scan.widgetId = widgetId
        scan.code = code ?: ""
        scan.isShareable = isShareable
        scan.name = this.name
        scan.scanType = "EAN"

        val eanParams = String.format("%s:%s", name, code)
        val params = hashMapOf("EAN" to eanParams)
        view?.sendEvent("ENVIA_SCAN", params)

        execute(scan, Consumer { historyData ->
            view?.hideLoading()

            // Only the first action is reported, and setResult runs whether or not the list is
            // empty.
            if (!historyData.actions.actionData.isEmpty()) {
                val actionData = historyData.actions.actionData[0]

                val paramsSchemeUrl = "extra_detail:${actionData.link} ; url_terms:${actionData.urlTerms} ; action_id:${actionData.id}"

                val paramsSchemeUrlParam = hashMapOf("SCHEMEURL" to paramsSchemeUrl)
                view?.sendEvent("RESP_SCAN", paramsSchemeUrlParam)
            }
            view?.setResult(historyData)

        }, Consumer{ error->
            view?.hideLoading()

            // Any other error type is shown as a connection problem.
            when (error) {
                is InvalidCredentialsError, is HeadersNotSettedError -> view?.showSessionExpiredError(error.message ?: "")
                is ServerError -> view?.showError(error.message ?: "")
                else -> view?.errorConnectionAlert()
            }
        })
    }
}
