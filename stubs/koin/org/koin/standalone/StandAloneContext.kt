// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRegistry
import org.koin.core.property.PropertyRegistry
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition

/** The container started last; each start replaces it, so its singles are built anew. */
object StandAloneContext {

    @Volatile
    private var context: KoinContext? = null

    val koinContext: KoinContext
        get() = context ?: throw IllegalStateException("Koin is not started")

    fun startKoin(modules: List<ModuleDefinition>, extraDefinitions: List<BeanDefinition<*>>, properties: Map<String, Any>) {
        context = KoinContext(
            InstanceRegistry(extraDefinitions + modules.flatMap { it.definitions }),
            PropertyRegistry(properties))
    }
}
