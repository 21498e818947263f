/*
 * Supplies Koin with a BubblesInfoPresenter whose GetCountry dependency is fetched from the owning
 * module's Koin context when invoke is called.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.presentation.bubbles.info.BubblesInfoPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class BubblesInfoPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> BubblesInfoPresenter {
    override fun invoke(it: ParameterList): BubblesInfoPresenter {
        // The registry lookup runs on every invoke, so GetCountry must already be registered by
        // the time the presenter is first requested.
        return BubblesInfoPresenter(getCountry = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())) as GetCountry)
    }
}
