/*
 * Screen contract that the bubbles presenter drives: showing the header and categories, listing a
 * category's rewards, opening related screens and reporting a registered pincode's action points.
 * Loading and error handling come from its parent interfaces.
 */
package com.torravio.forme.presentation.bubbles

import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.bubbles.model.BubblesCategoriesVM
import com.torravio.forme.presentation.bubbles.model.BubblesHeaderVM

interface BubblesView : BaseView, LoadingView {
  fun initRecyclerView(labelAddButtonText: String)
  fun loadHeader(header: BubblesHeaderVM)
  fun loadCategories(body: BubblesCategoriesVM, categoryId: String)
  fun loadRewards(rewards: MutableList<Reward>)
  fun goToRewardDetails(id: String, stepId: Int)
  fun goToRules()
  fun goToInfo()
  fun goToPincode()
  fun goToRewardsHistory()
  fun registerPincodeSuccess(actionPoints: Int)
}
