/*
 * Loads reward history page by page for the view and routes taps on a reward to its details
 * screen. Before every request, the screen width and the current page are copied onto the
 * interactor. A successful response moves the page to the paginate next value, so repeated
 * loadHistory calls page forward.
 */
package com.torravio.forme.presentation.bubbles.history.rewards

import com.torravio.forme.domain.interactors.LoadRewardsHistory
import com.torravio.forme.domain.model.bubbles.BubblesRecord
import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.functions.Consumer

class RewardsHistoryPresenter(
    private val loadRewardsHistory: LoadRewardsHistory
) : BasePresenter<RewardsHistoryView>() {

    private var isLoading = false
    /**
     * Copied onto the interactor before every request; it stays 0 unless a caller sets it first.
     */
    var screenWidth: Int = 0
    var page: Int = 1

    fun loadHistory() {
        if (!isLoading) {
            isLoading = true
            view?.showLoading()
            loadRewardsHistory.screenWidth = screenWidth
            loadRewardsHistory.page = page
            execute(loadRewardsHistory, Consumer<BubblesRecord<Reward>> {
                isLoading = false
                val events = it.events
                view?.hideLoading()
                if (page == 1) view?.clearRewards()
                // Only an empty first page shows the empty message; later pages, even empty ones,
                // are added and advance the page.
                if (events.isEmpty() && page == 1) {
                    view?.showEmptyMessage()
                } else {
                    view?.populateRewards(events)
                    page = it.paginate.next
                }
            }, Consumer<Throwable> {
                isLoading = false
                view?.hideLoading()
                view?.manageError(it)
            })
        }
    }

    /**
     * Passes the reward's three identifiers in the same order the view method declares.
     */
    fun onClickReward(reward: Reward) {
        view?.goToRewardDetails(reward.hid, reward.stepId, reward.rcId)
    }
}
