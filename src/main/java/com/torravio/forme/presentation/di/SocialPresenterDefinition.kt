/*
 * Builds a SocialPresenter for Koin. It uses the same pair of lookups as the legal-terms
 * definition: GetCookie and then GetCountry, both resolved from the owning module's context on
 * every invocation.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.presentation.social.SocialPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class SocialPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<SocialPresenter>(1), Function1<ParameterList, SocialPresenter> {
  /**
   * The ParameterList is ignored, and the argument order must match the SocialPresenter
   * constructor.
   */
  override fun invoke(it: ParameterList): SocialPresenter =
      SocialPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", GetCookie::class, null,
              emptyParameterDefinition())) as GetCookie,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", GetCountry::class, null,
                  emptyParameterDefinition())) as GetCountry)
}
