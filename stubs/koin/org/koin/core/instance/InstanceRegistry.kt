// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.core.instance

import org.koin.dsl.definition.BeanDefinition

/**
 * Holds the definitions of the started modules and the instances of their singles. A single is
 * built on its first request and kept; a factory is built on every request.
 */
class InstanceRegistry(private val definitions: List<BeanDefinition<*>>) {

    private val singles = HashMap<BeanDefinition<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> resolve(request: InstanceRequest): T {
        val found = definitions.filter {
            request.clazz in it.types && (request.name.isEmpty() || it.name == request.name)
        }
        val type = request.clazz.java.name
        val label = if (request.name.isEmpty()) type else "$type named '${request.name}'"
        val definition = when (found.size) {
            0 -> throw IllegalStateException("No definition found for $label")
            1 -> found[0]
            else -> throw IllegalStateException("More than one definition found for $label")
        }
        val parameters = request.parameters()
        return when (definition.kind) {
            BeanDefinition.Kind.Single -> singles.getOrPut(definition) { definition.definition(parameters) }
            BeanDefinition.Kind.Factory -> definition.definition(parameters)
        } as T
    }
}
