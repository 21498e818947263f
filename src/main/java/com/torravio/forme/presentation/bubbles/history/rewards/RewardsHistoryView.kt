/*
 * Screen contract for the reward history: an empty state, clearing, adding rewards, and opening a
 * reward's details by its identifiers.
 */
package com.torravio.forme.presentation.bubbles.history.rewards

import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView

interface RewardsHistoryView : BaseView, LoadingView {
    fun showEmptyMessage()
    fun clearRewards()
    fun populateRewards(rewards: List<Reward>)
    fun goToRewardDetails(hId: String, stepId: Int, rcId: String)
}
