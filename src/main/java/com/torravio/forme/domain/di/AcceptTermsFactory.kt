/*
 * Creates AcceptTerms objects for Koin, supplying the Repository found through the owning module's
 * context.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.AcceptTerms
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AcceptTermsFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, AcceptTerms> {
  /**
   * Every invocation resolves Repository from the registry again and casts it; a mismatching
   * instance throws ClassCastException.
   */
  override fun invoke(it: ParameterList) = AcceptTerms(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
