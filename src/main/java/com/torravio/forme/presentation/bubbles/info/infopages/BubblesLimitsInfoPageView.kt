/*
 * Limits page contract: show the loaded limits and open the legal terms at a given URL.
 */
package com.torravio.forme.presentation.bubbles.info.infopages

import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView

interface BubblesLimitsInfoPageView : BaseView, LoadingView {
    fun populate(limits: LimitsInfoBubbles)
    fun goToLegalTerms(url: String)
}
