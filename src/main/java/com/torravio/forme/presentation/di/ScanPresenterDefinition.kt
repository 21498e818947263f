/*
 * Builds a ScanPresenter for Koin. It resolves a single Scan interactor from the owning module's
 * Koin context each time it is invoked.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.Scan
import com.torravio.forme.presentation.scan.ScanPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ScanPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<ScanPresenter>(1), Function1<ParameterList, ScanPresenter> {
  /**
   * If the registry yields something other than a Scan, the as cast throws and no presenter is
   * created.
   */
  override fun invoke(it: ParameterList): ScanPresenter =
      ScanPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", Scan::class, null,
              emptyParameterDefinition())) as Scan)
}
