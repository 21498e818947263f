/*
 * Supplies Koin with a RewardDetailsPresenter built from LoadRewardDetails, ExchangeReward and
 * GetCookie, each looked up by class in the registry of the module handed to the constructor.
 * Nothing is cached between calls.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.ExchangeReward
import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.LoadRewardDetails
import com.torravio.forme.presentation.bubbles.rewards.RewardDetailsPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class RewardDetailsPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> RewardDetailsPresenter {
    override fun invoke(it: ParameterList): RewardDetailsPresenter {
        // The three lookups run in the order written, with GetCookie resolved last, so a missing
        // earlier interactor fails first.
        return RewardDetailsPresenter(loadRewardDetails = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadRewardDetails::class, null, emptyParameterDefinition())) as LoadRewardDetails, exchangeReward = module.koinContext.instanceRegistry.resolve(InstanceRequest("", ExchangeReward::class, null, emptyParameterDefinition())) as ExchangeReward, getCookie = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetCookie::class, null, emptyParameterDefinition())) as GetCookie)
    }
}
