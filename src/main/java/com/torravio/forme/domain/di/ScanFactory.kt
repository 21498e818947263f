/*
 * Provides Scan objects to Koin, with their Repository fetched through the Koin context of the
 * given module.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.Scan
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ScanFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, Scan> {
  /**
   * The lookup sits in invoke rather than the constructor, so the registry is consulted on every
   * call.
   */
  override fun invoke(it: ParameterList) = Scan(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
