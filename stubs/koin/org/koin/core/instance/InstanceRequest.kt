// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import kotlin.reflect.KClass

/** Asks for the definition of [clazz] named [name] (an empty name matches by type alone). */
class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val module: ModuleDefinition?,
    val parameters: ParameterDefinition
)
