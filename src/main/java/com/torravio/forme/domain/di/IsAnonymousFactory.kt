/*
 * Makes IsAnonymous instances for Koin, with their Repository taken from the owning module's
 * instance registry.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsAnonymous
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsAnonymousFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, IsAnonymous> {
  /**
   * The Repository lookup is redone per invocation; this factory itself caches nothing between
   * calls.
   */
  override fun invoke(it: ParameterList) = IsAnonymous(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
