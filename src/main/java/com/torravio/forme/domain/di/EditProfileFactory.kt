/*
 * Supplies EditProfile instances to Koin, passing the Repository resolved from the module's
 * instance registry.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.EditProfile
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class EditProfileFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, EditProfile> {
  /**
   * Resolution happens on each call with an empty parameter definition, so the Repository lookup
   * receives no parameters.
   */
  override fun invoke(it: ParameterList) = EditProfile(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
