/*
 * Supplies Koin with a BubblesHistoryPresenter, built from a LoadBubblesHistory looked up in the
 * owning module's registry; the class is itself the function Koin calls.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.LoadBubblesHistory
import com.torravio.forme.presentation.bubbles.history.bubbles.BubblesHistoryPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class BubblesHistoryPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> BubblesHistoryPresenter {
    override fun invoke(it: ParameterList): BubblesHistoryPresenter {
        // Each call builds a new presenter, and the cast throws if the registry returns anything
        // other than a LoadBubblesHistory.
        return BubblesHistoryPresenter(loadBubblesHistory = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadBubblesHistory::class, null, emptyParameterDefinition())) as LoadBubblesHistory)
    }
}
