/*
 * Builds a VuforiaPresenter for Koin. Like the scan definition, it resolves a single Scan
 * interactor from the owning module's Koin context each time it is invoked.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.Scan
import com.torravio.forme.presentation.vuforia.VuforiaPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class VuforiaPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<VuforiaPresenter>(1), Function1<ParameterList, VuforiaPresenter> {
  /**
   * The ParameterList is ignored. A registry entry of the wrong type makes the as cast throw
   * before the presenter is constructed.
   */
  override fun invoke(it: ParameterList): VuforiaPresenter =
      VuforiaPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", Scan::class, null,
              emptyParameterDefinition())) as Scan)
}
