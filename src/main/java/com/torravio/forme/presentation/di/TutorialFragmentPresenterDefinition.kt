/*
 * Builds a TutorialFragmentPresenter for Koin. Its only dependency is GetTutorialArray, which is
 * resolved afresh from the owning module's Koin context each time.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetTutorialArray
import com.torravio.forme.presentation.tutorial.TutorialFragmentPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class TutorialFragmentPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<TutorialFragmentPresenter>(1),
    Function1<ParameterList, TutorialFragmentPresenter> {
  /**
   * No parameters are forwarded, either from the incoming list or to the lookup. A cast failure
   * throws before construction.
   */
  override fun invoke(it: ParameterList): TutorialFragmentPresenter =
      TutorialFragmentPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", GetTutorialArray::class, null,
              emptyParameterDefinition())) as GetTutorialArray)
}
