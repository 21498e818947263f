/*
 * Loads one page of rewards for the category set in its fields.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.rewards.Reward
import io.reactivex.Observable

class LoadRewards(private val repository: Repository) : Interactor<List<Reward>>() {
    lateinit var categoryId: String
    var page: Int = 1

    /**
     * A page of zero or below emits one empty list without touching the repository, and categoryId
     * is only read when page is positive.
     */
    override fun build(): Observable<List<Reward>> {
        return if (page > 0) repository.loadRewards(categoryId, page)
        else
            Observable.just(listOf())
    }
}
