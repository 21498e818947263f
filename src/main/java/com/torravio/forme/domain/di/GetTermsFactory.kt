/*
 * Builds GetTerms for Koin from the Repository held in the instance registry of the module it
 * receives.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.GetTerms
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Holding the module rather than a Repository means the lookup only happens once invoke is called.
 */
internal class GetTermsFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, GetTerms> {
  override fun invoke(it: ParameterList) = GetTerms(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
