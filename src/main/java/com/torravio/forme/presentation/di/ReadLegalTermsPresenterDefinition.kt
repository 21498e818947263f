/*
 * Builds a ReadLegalTermsPresenter for Koin. On each invocation it resolves GetCookie and
 * GetCountry from the owning module's Koin context and passes them in that order.
 */
package com.torravio.forme.presentation.di

import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.presentation.terms.ReadLegalTermsPresenter

import kotlin.jvm.internal.Lambda

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ReadLegalTermsPresenterDefinition(
    private val thisModule: ModuleDefinition
) : Lambda<ReadLegalTermsPresenter>(1), Function1<ParameterList, ReadLegalTermsPresenter> {
  /**
   * The ParameterList is ignored. Both lookups happen fresh on every call, before the presenter is
   * constructed.
   */
  override fun invoke(it: ParameterList): ReadLegalTermsPresenter =
      ReadLegalTermsPresenter(thisModule.koinContext.instanceRegistry.resolve(
          InstanceRequest("", GetCookie::class, null,
              emptyParameterDefinition())) as GetCookie,
          thisModule.koinContext.instanceRegistry.resolve(
              InstanceRequest("", GetCountry::class, null,
                  emptyParameterDefinition())) as GetCountry)
}
