/*
 * Builds IsLoggedIn for Koin by resolving its Repository dependency through the module passed to
 * the constructor.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.IsLoggedIn
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsLoggedInFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, IsLoggedIn> {
  /**
   * A resolved object that is not a Repository makes the cast throw ClassCastException instead of
   * reaching IsLoggedIn.
   */
  override fun invoke(it: ParameterList) = IsLoggedIn(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
