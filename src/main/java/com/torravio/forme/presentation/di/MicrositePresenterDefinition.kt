/*
 * Builds a MicrositePresenter for Koin from eleven interactors. Each is resolved by class from the
 * Koin context of the module that was passed to the constructor. The definition keeps no state of
 * its own beyond that module reference. Every invocation therefore repeats all eleven lookups and
 * constructs a new presenter. Adding or reordering a MicrositePresenter constructor parameter
 * requires the matching lookup here to be added or moved as well.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.IsBubblesVisible
import com.torravio.forme.domain.interactors.IsLoggedIn
import com.torravio.forme.domain.interactors.IsScanEnabled
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.interactors.LoadHome
import com.torravio.forme.domain.interactors.LoadMicrosite
import com.torravio.forme.domain.interactors.LoadRecentRules
import com.torravio.forme.domain.interactors.OnClickWidget
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.interactors.ShowPincodesIcon
import com.torravio.forme.presentation.microsite.MicrositePresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Keeps the owning ModuleDefinition so that invoke can reach its koinContext. It implements
 * Function1 so the class can be registered wherever Koin expects a definition taking a
 * ParameterList.
 */
internal class MicrositePresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<MicrositePresenter>(1), Function1<ParameterList, MicrositePresenter> {
  /**
   * The incoming ParameterList is unused, and every dependency is requested with
   * emptyParameterDefinition(), so none of them receives parameters. The arguments are positional
   * and are evaluated in order: OnClickWidget first, ShowPincodesIcon last. If any lookup's as
   * cast fails, an exception propagates and the interactors already resolved are simply discarded.
   */
  override fun invoke(it: ParameterList): MicrositePresenter =
      MicrositePresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", OnClickWidget::class, null,
              emptyParameterDefinition())) as OnClickWidget,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", RegisterPincode::class, null,
                  emptyParameterDefinition())) as RegisterPincode,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", IsLoggedIn::class, null,
                  emptyParameterDefinition())) as IsLoggedIn,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", IsAnonymous::class, null,
                  emptyParameterDefinition())) as IsAnonymous,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", LoadHome::class, null,
                  emptyParameterDefinition())) as LoadHome,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", LoadMicrosite::class, null,
                  emptyParameterDefinition())) as LoadMicrosite,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", LoadRecentRules::class, null,
                  emptyParameterDefinition())) as LoadRecentRules,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", IsScanEnabled::class, null,
                  emptyParameterDefinition())) as IsScanEnabled,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", IsBubblesVisible::class, null,
                  emptyParameterDefinition())) as IsBubblesVisible,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", LoadConfiguration::class, null,
                  emptyParameterDefinition())) as LoadConfiguration,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", ShowPincodesIcon::class, null,
                  emptyParameterDefinition())) as ShowPincodesIcon)
}
