/*
 * Supplies Koin with a BubblesLimitsInfoPagePresenter wired to two interactors,
 * LoadLimitsInfoBubbles and GetTerms, both resolved by class from the owning module's registry.
 * Nothing is cached here, and each request performs both lookups again.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.domain.interactors.LoadLimitsInfoBubbles
import com.torravio.forme.presentation.bubbles.info.infopages.BubblesLimitsInfoPagePresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class BubblesLimitsInfoPagePresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> BubblesLimitsInfoPagePresenter {
    override fun invoke(it: ParameterList): BubblesLimitsInfoPagePresenter {
        // Arguments are evaluated left to right, so LoadLimitsInfoBubbles is resolved before
        // GetTerms, and a failed lookup or cast for either one stops construction.
        return BubblesLimitsInfoPagePresenter(loadLimitsInfoBubbles = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadLimitsInfoBubbles::class, null, emptyParameterDefinition())) as LoadLimitsInfoBubbles, getTerms = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetTerms::class, null, emptyParameterDefinition())) as GetTerms)
    }
}
