/*
 * Gives Koin a way to build GetCookie, injecting the Repository resolved through the module's Koin
 * context.
 */
package com.torravio.forme.domain.di

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.GetCookie
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetCookieFactory(
  private val thisModule: ModuleDefinition
) : Function1<ParameterList, GetCookie> {
  /**
   * The Repository lookup and cast run before the GetCookie constructor, so a failure there leaves
   * no GetCookie built.
   */
  override fun invoke(it: ParameterList) = GetCookie(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", Repository::class, null,
 emptyParameterDefinition())) as Repository
)}
