/*
 * Lets the Vuforia presenter set the toolbar, deliver the scanned HistoryData and show three kinds
 * of error.
 */
package com.torravio.forme.presentation.vuforia

import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseView

interface VuforiaView : BaseView {
    fun configureToolbar(name: String)
    fun setResult(historyData: HistoryData)
    fun errorConnectionAlert()
    fun showError(message: String?)
    fun showSessionExpiredError(message: String?)
}
