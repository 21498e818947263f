/*
 * Drives the full-ticket screen from one HistoryData set by init, which must run before onClick or
 * loadImage.
 */
package com.torravio.forme.presentation.fullticket

import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseToolbarPresenter

class FullticketPresenter : BaseToolbarPresenter<FullticketView>() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var historyData: HistoryData

    fun init(historyData: HistoryData) {
        this.historyData = historyData
    }

    fun onClick() {
        // A detached view makes each action a no-op through the safe call.
        view?.finish(historyData)
    }

    fun onFailLoadingImage() {
        view?.noConnectionError()
    }

    fun loadImage() {
        view?.loadImage(historyData.mediaUrlFullTicket)
    }
}
