/*
 * Builds a TutorialPresenter for Koin. It resolves IsAnonymous and DisableTutorial from the owning
 * module's Koin context and passes them positionally, so both lookups repeat on every invocation.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.DisableTutorial
import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.presentation.tutorial.TutorialPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class TutorialPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<TutorialPresenter>(1), Function1<ParameterList, TutorialPresenter> {
  /**
   * IsAnonymous is resolved first and DisableTutorial second, and this order has to match the
   * constructor. The ParameterList goes unused.
   */
  override fun invoke(it: ParameterList): TutorialPresenter =
      TutorialPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", IsAnonymous::class, null,
              emptyParameterDefinition())) as IsAnonymous,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", DisableTutorial::class, null,
                  emptyParameterDefinition())) as DisableTutorial)
}
