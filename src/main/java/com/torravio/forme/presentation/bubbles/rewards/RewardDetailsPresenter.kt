/*
 * Drives the reward detail screen. loadRewardDetails copies the presenter's ids, step and screen
 * width into the LoadRewardDetails interactor, stores the returned RewardDetail and renders
 * header, template body, bubbles strip and terms link. Exchange follows user calls in order:
 * setTermsChecked gates onClickExchange, which opens a confirmation dialog, and onExchange then
 * asks for an address or calls exchange. A successful exchange parses the next step from the
 * returned link and reloads details. rewardDetails is the state later actions read; before a load
 * succeeds, onClickExchange and onExchange do nothing.
 */
package com.torravio.forme.presentation.bubbles.rewards

import com.torravio.forme.domain.interactors.ExchangeReward
import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.LoadRewardDetails
import com.torravio.forme.domain.model.rewards.RewardDetail
import com.torravio.forme.domain.model.rewards.RewardDetailBody
import com.torravio.forme.domain.model.rewards.RewardDetailBodyTop
import com.torravio.forme.domain.model.rewards.RewardDetailButton
import com.torravio.forme.domain.model.rewards.RewardExchanged
import com.torravio.forme.domain.model.rewards.TemplateType
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import com.torravio.forme.presentation.lastPathSegment
import io.reactivex.functions.Consumer
import java.net.URI

class RewardDetailsPresenter(private val loadRewardDetails: LoadRewardDetails,
                             private val exchangeReward: ExchangeReward,
                             private val getCookie: GetCookie) : BaseToolbarPresenter<RewardDetailsView>() {

    /**
     * Assigned only when the GetCookie stream emits after initCookie; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cookie: String
    /**
     * Set by setTermsChecked; onClickExchange shows the terms error instead of the dialog while
     * this is false.
     */
    private var isTermsAccepted = false
    var rewardDetails: RewardDetail? = null
    var screenWidth = 0
    /**
     * Sent with both interactors; exchange replaces it with the step parsed from the returned
     * action link.
     */
    var stepId = 0
    var rewardId = ""
    var rcId = ""
    private var termsUrl = ""
    private var buttonAction = ""

    fun exchange() {
        view?.showLoading()
        // The interactor takes its parameters as properties, so they are assigned on every call
        // before execute.
        exchangeReward.historyId = rewardId
        exchangeReward.stepId = stepId
        execute(exchangeReward, Consumer<RewardExchanged> { exchanged ->
            rewardDetails?.let {
                view?.showExchangeSuccessful(it.bodyTop.bubbles.price)
                // If lastPathSegment yields "3", stepId becomes 3 and details reload for that
                // step; a non-numeric segment makes toIntOrNull return null, so stepId is 0 and
                // loading just hides.
                stepId = URI(exchanged.action.link).lastPathSegment().toIntOrNull() ?: 0
                if (stepId > 0) {
                    loadRewardDetails()
                } else {
                    view?.hideLoading()
                }
            }
        }, Consumer<Throwable> { error -> view?.hideLoading(); view?.manageError(error) })
    }

    fun loadRewardDetails() {
        view?.showLoading()
        loadRewardDetails.historyId = rewardId
        loadRewardDetails.rcId = rcId
        loadRewardDetails.stepId = stepId
        loadRewardDetails.screenWidth = screenWidth
        execute(loadRewardDetails, Consumer<RewardDetail> { reward ->
            view?.hideLoading()
            // Stored before rendering so the exchange actions can read price, title and button
            // later.
            rewardDetails = reward
            render(reward)
        }, Consumer<Throwable> { error -> view?.hideLoading(); view?.manageError(error) })
    }

    private fun renderTemplate(template: TemplateType, body: RewardDetailBody, button: RewardDetailButton) {
        when (template) {
            TemplateType.DETAIL_TEMPLATE -> {
                view?.renderBody(body.description.text, body.description.type)
                view?.renderButton(button.isActive, button.text)
            }
            TemplateType.FINISH_TEMPLATE -> {
                view?.renderBody(body.description.text, body.description.type,
                    body.type, body.code, body.imageCode, body.isUrl)
                view?.hideButton()
                view?.sendEvent("BUBBLES_DETALLE_BENEFICIO_CANJEADO", hashMapOf("ID_BENEFICIO" to rewardId))
            }
        }
        // Kept whichever template ran, even though the finish template hides the button.
        buttonAction = button.action.link
    }

    private fun renderBodyTop(bodyTop: RewardDetailBodyTop) {
        view?.renderBodyTop(bodyTop)
        var rewardWasExchanged = false
        // Only INTERCHANGED marks the reward exchanged and shows the server text; any other status
        // shows the price, e.g. 250 becomes "250".
        val bubblesText = when (bodyTop.bubbles.status) {
            "INTERCHANGED" -> { rewardWasExchanged = true; bodyTop.bubbles.text }
            "AVAILABLE" -> bodyTop.bubbles.price.toString()
            else -> bodyTop.bubbles.price.toString()
        }
        view?.setRewardBubblesText(rewardWasExchanged, bubblesText)
        view?.setRewardBubblesImage(rewardWasExchanged)

    }

    private fun render(detail: RewardDetail) {
        view?.renderHeader(detail.header.image)
        renderTemplate(detail.template, detail.body, detail.button)
        renderBodyTop(detail.bodyTop)
        // Set after rendering; onClickTerms passes the initial value until a load succeeds.
        termsUrl = detail.bodyBottom.terms
    }

    fun setTermsChecked(checked: Boolean) {
        isTermsAccepted = checked
    }

    fun onClickTerms() {
        view?.sendEvent("BUBBLES_DETALLE_TYC", hashMapOf("ID_BENEFICIO" to rewardId))
        view?.goToLegalTermsReader(termsUrl)
    }

    fun onClickExchange() {
        if (isTermsAccepted) {
            view?.sendEvent("BUBBLES_DETALLE_CANJEO", hashMapOf("ID_BENEFICIO" to rewardId))
            rewardDetails?.let {
                view?.showConfirmationExchangeDialog(it.bodyTop.bubbles.price, it.bodyTop.title)
            }
        } else view?.showTermsNotAcceptedError()
    }

    fun onExchange() {
        rewardDetails?.apply {
            // Physical rewards go through address confirmation in the view; others exchange
            // immediately.
            if (button.isPhysical) {
                view?.confirmAddress()
            } else {
                exchange()
            }
        }
    }

    fun initCookie() {
        getCookie.build().subscribe { cookie -> this.cookie = cookie }
    }
}
