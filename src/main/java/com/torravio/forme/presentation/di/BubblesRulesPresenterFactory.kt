/*
 * Creates a BubblesRulesPresenter by resolving the LoadRules interactor from the Koin instance
 * registry of the module passed to the constructor.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.LoadRules
import com.torravio.forme.presentation.bubbles.rules.BubblesRulesPresenter
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Holding the module lets invoke reach the registry at each request rather than at construction
 * time.
 */
internal class BubblesRulesPresenterFactory(private val module: ModuleDefinition) : Function1<ParameterList, BubblesRulesPresenter> {

    override fun invoke(p: ParameterList): BubblesRulesPresenter {
        return BubblesRulesPresenter(module.koinContext.instanceRegistry.resolve<LoadRules>(InstanceRequest("", LoadRules::class, null, emptyParameterDefinition())))
    }
}
