/*
 * Declares the reward detail screen operations RewardDetailsPresenter calls, along with the
 * toolbar and loading contracts.
 */
package com.torravio.forme.presentation.bubbles.rewards

import com.torravio.forme.domain.model.rewards.BodyType
import com.torravio.forme.domain.model.rewards.DescriptionType
import com.torravio.forme.domain.model.rewards.RewardDetailBodyTop
import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface RewardDetailsView : BaseToolbarView, LoadingView {

    /**
     * Used for the detail template, together with renderButton.
     */
    fun renderBody(description: String, descriptionType: DescriptionType)

    fun renderButton(active: Boolean, text: String)

    /**
     * Used for the finish template; the presenter passes body.isUrl as addReward.
     */
    fun renderBody(description: String, descriptionType: DescriptionType, type: BodyType, code: String, imageCode: String, addReward: Boolean)

    fun hideButton()

    fun goToLegalTermsReader(termsUrl: String)

    fun showTermsNotAcceptedError()

    fun showConfirmationExchangeDialog(price: Int, title: String)

    fun showExchangeSuccessful(price: Int)

    /**
     * rewardWasExchanged is true only for INTERCHANGED status, when bubblesText is the server text
     * rather than the price.
     */
    fun setRewardBubblesText(rewardWasExchanged: Boolean, bubblesText: String)

    fun setRewardBubblesImage(rewardWasExchanged: Boolean)

    fun renderHeader(image: String)

    fun renderBodyTop(bodyTop: RewardDetailBodyTop)

    fun confirmAddress()
}
