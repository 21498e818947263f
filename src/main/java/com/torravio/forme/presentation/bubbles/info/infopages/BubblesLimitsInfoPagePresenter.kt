/*
 * Loads the bubble limits for display and fetches the legal terms link when the user asks for it.
 * Loading shows a spinner, and both the success and failure paths hide it before populating the
 * view or reporting the error.
 */
package com.torravio.forme.presentation.bubbles.info.infopages

import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.domain.interactors.LoadLimitsInfoBubbles
import com.torravio.forme.domain.model.bubbles.LimitsInfoBubbles
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.functions.Consumer

class BubblesLimitsInfoPagePresenter(
    private val loadLimitsInfoBubbles: LoadLimitsInfoBubbles,
    private val getTerms: GetTerms
) : BasePresenter<BubblesLimitsInfoPageView>() {

    /**
     * Each call starts a new request; nothing here stops calls from overlapping.
     */
    fun loadLimits() {
        view?.showLoading()
        execute(loadLimitsInfoBubbles, Consumer<LimitsInfoBubbles> {
            view?.hideLoading()
            view?.populate(it)
        }, Consumer<Throwable> {
            view?.hideLoading()
            view?.manageError(it)
        })
    }

    /**
     * No error callback is passed here, unlike loadLimits.
     */
    fun onClickLegalTerms() {
        executeInMain(getTerms, Consumer<String> {
            view?.goToLegalTerms(it)
        })
    }
}
