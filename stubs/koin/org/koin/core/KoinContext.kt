// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.property.PropertyRegistry

/** The started container: its definitions and its properties. */
class KoinContext(val instanceRegistry: InstanceRegistry, val propertyResolver: PropertyRegistry) {

    inline fun <reified T : Any> get(name: String = ""): T =
        instanceRegistry.resolve(InstanceRequest(name, T::class, null, emptyParameterDefinition()))
}
