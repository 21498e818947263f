/*
 * Supplies Koin with a RewardsHistoryPresenter whose single dependency, LoadRewardsHistory, is
 * resolved from the owning module's registry each time the presenter is requested.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.LoadRewardsHistory
import com.torravio.forme.presentation.bubbles.history.rewards.RewardsHistoryPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class RewardsHistoryPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> RewardsHistoryPresenter {
    override fun invoke(it: ParameterList): RewardsHistoryPresenter {
        // The cast throws when the lookup returns something other than a LoadRewardsHistory, so a
        // presenter is never returned without its interactor.
        return RewardsHistoryPresenter(loadRewardsHistory = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadRewardsHistory::class, null, emptyParameterDefinition())) as LoadRewardsHistory)
    }
}
