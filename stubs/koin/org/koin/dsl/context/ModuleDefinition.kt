// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Definition
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

/**
 * The body of a module {} block: it collects definitions. Their dependencies are looked up in the
 * started container when an instance is built, not when the module is declared.
 */
class ModuleDefinition {

    val definitions = mutableListOf<BeanDefinition<*>>()

    val koinContext: KoinContext
        get() = StandAloneContext.koinContext

    inline fun <reified T : Any> single(name: String = "", noinline definition: Definition<T>) =
        add(name, T::class, BeanDefinition.Kind.Single, definition)

    inline fun <reified T : Any> bean(name: String = "", noinline definition: Definition<T>) =
        add(name, T::class, BeanDefinition.Kind.Single, definition)

    inline fun <reified T : Any> factory(name: String = "", noinline definition: Definition<T>) =
        add(name, T::class, BeanDefinition.Kind.Factory, definition)

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(name)

    fun <T> getProperty(key: String): T = koinContext.propertyResolver.getProperty(key)

    @PublishedApi
    internal fun <T : Any> add(name: String, clazz: KClass<T>, kind: BeanDefinition.Kind, definition: Definition<T>): BeanDefinition<T> {
        val bean = BeanDefinition(name, clazz, kind, definition)
        definitions.add(bean)
        return bean
    }
}
