/*
 * Screen contract for scanning: ScanPresenter uses it to show the result, set the toolbar title,
 * and show one of three error forms.
 */
package com.torravio.forme.presentation.scan

import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView

interface ScanView : BaseView, LoadingView {
    fun setResult(historyData: HistoryData)
    fun showError(message: String)
    fun configureToolbar(description: String)
    fun errorConnectionAlert()
    fun showSessionExpiredError(message: String)
}
