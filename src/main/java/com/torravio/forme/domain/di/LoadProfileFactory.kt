/*
 * Builds LoadProfile for Koin from two registry lookups, a Repository and a ReplaceOldState, both
 * resolved through the module's Koin context.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.LoadProfile
import com.torravio.forme.domain.interactors.ReplaceOldState
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LoadProfileFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, LoadProfile> {
  /**
   * Arguments are resolved left to right, Repository first, then ReplaceOldState; each lookup uses
   * empty parameters and is cast to its class.
   */
  override fun invoke(it: ParameterList) = LoadProfile(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
,
    thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", 
    ReplaceOldState::class, null,
 emptyParameterDefinition())) as 
    ReplaceOldState)}
