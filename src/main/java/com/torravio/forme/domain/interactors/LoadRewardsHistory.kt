/*
 * Loads a page of reward history for a given screen width.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.BubblesRecord
import com.torravio.forme.domain.model.rewards.Reward
import io.reactivex.Observable

class LoadRewardsHistory(private val repository: Repository) : Interactor<BubblesRecord<Reward>>() {

    var screenWidth: Int = 0
    var page: Int = 1

    override fun build(): Observable<BubblesRecord<Reward>> {
        // The repository gets 45% of the width, truncated: 1080 gives 486 and 1001 gives 450; page
        // 0 or below emits an empty BubblesRecord instead.
        return if (page > 0) repository.loadRewardsHistory((screenWidth * 0.45).toInt(), page)
        else Observable.just(BubblesRecord())
    }
}
