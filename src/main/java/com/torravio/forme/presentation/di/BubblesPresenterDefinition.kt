/*
 * Builds a BubblesPresenter for Koin from four interactors. Each one is looked up in the Koin
 * context of the module that was passed to the constructor. Nothing is cached here, so every call
 * to invoke resolves all four again and constructs a new presenter.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetLabelAddBubblesButtonText
import com.torravio.forme.domain.interactors.LoadBubbles
import com.torravio.forme.domain.interactors.LoadRewards
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.presentation.bubbles.BubblesPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class BubblesPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<BubblesPresenter>(1), Function1<ParameterList, BubblesPresenter> {
  /**
   * The ParameterList is ignored. Lookups run left to right in argument order, and that order must
   * match the BubblesPresenter constructor. Each result is cast with as, so an entry of the wrong
   * type throws before the presenter exists.
   */
  override fun invoke(it: ParameterList): BubblesPresenter =
      BubblesPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", GetLabelAddBubblesButtonText::class, null,
              emptyParameterDefinition())) as GetLabelAddBubblesButtonText,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", LoadBubbles::class, null,
                  emptyParameterDefinition())) as LoadBubbles,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", LoadRewards::class, null,
                  emptyParameterDefinition())) as LoadRewards,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", RegisterPincode::class, null,
                  emptyParameterDefinition())) as RegisterPincode)
}
