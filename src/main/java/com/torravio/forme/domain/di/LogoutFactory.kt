/*
 * Creates Logout instances for Koin, passing in the Repository resolved from the module's instance
 * registry.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.Logout
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LogoutFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, Logout> {
  /**
   * Each invocation performs a fresh lookup and cast; a non-Repository result throws
   * ClassCastException.
   */
  override fun invoke(it: ParameterList) = Logout(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
