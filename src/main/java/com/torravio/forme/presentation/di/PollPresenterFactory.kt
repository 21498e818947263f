/*
 * Supplies Koin with a PollPresenter that needs four interactors, LoadPoll, LoadNextPollQuestion,
 * AddBubbles and GetCountry, each fetched by class from the registry of the module passed in at
 * construction. The factory keeps only that module and resolves everything at invoke time.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.AddBubbles
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.LoadNextPollQuestion
import com.torravio.forme.domain.interactors.LoadPoll
import com.torravio.forme.presentation.poll.PollPresenter

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class PollPresenterFactory(private val module: ModuleDefinition) : (ParameterList) -> PollPresenter {
    override fun invoke(it: ParameterList): PollPresenter {
        // Named arguments bind each resolved interactor to its constructor parameter; they are
        // resolved left to right, LoadPoll first and GetCountry last, and any failed cast stops
        // construction.
        return PollPresenter(loadPoll = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadPoll::class, null, emptyParameterDefinition())) as LoadPoll, loadNextPollQuestion = module.koinContext.instanceRegistry.resolve(InstanceRequest("", LoadNextPollQuestion::class, null, emptyParameterDefinition())) as LoadNextPollQuestion, addBubbles = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AddBubbles::class, null, emptyParameterDefinition())) as AddBubbles, getCountry = module.koinContext.instanceRegistry.resolve(InstanceRequest("", GetCountry::class, null, emptyParameterDefinition())) as GetCountry)
    }
}
