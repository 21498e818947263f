/*
 * Screen contract the full-ticket presenter calls to show the image, report failures and close.
 */
package com.torravio.forme.presentation.fullticket

import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseToolbarView

interface FullticketView : BaseToolbarView {

    fun loadImage(mediaUrlFullTicket: String)
    fun finish(historyData: HistoryData)
    fun noConnectionError()
}
