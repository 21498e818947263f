/*
 * Supplies Koin with a ReferencedPresenter that combines three interactors, LoadReferencedData,
 * GetReferencedText and GetReferencedFoot, all resolved from the owning module's Koin registry.
 * Each invoke performs the lookups again and constructs a new presenter.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetReferencedFoot
import com.torravio.forme.domain.interactors.GetReferencedText
import com.torravio.forme.domain.interactors.LoadReferencedData
import com.torravio.forme.presentation.referenced.ReferencedPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class ReferencedPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> ReferencedPresenter {
    override fun invoke(it: ParameterList): ReferencedPresenter {
        // Each lookup is requested by its class and cast to it, so a registry entry of the wrong
        // type throws here, before the presenter exists.
        return ReferencedPresenter(loadReferencedData = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadReferencedData::class, null, emptyParameterDefinition())) as LoadReferencedData, getReferencedText = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetReferencedText::class, null, emptyParameterDefinition())) as GetReferencedText, getReferencedFoot = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetReferencedFoot::class, null, emptyParameterDefinition())) as GetReferencedFoot)
    }
}
