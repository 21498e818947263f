// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

typealias Definition<T> = ParameterList.() -> T

/** How to build one type: once (Single) or on every request (Factory), under a name or none. */
class BeanDefinition<T : Any>(
    val name: String,
    clazz: KClass<T>,
    val kind: Kind,
    val definition: Definition<T>
) {
    enum class Kind { Single, Factory }

    /** The types this definition answers for: its own and those added with bind. */
    val types = mutableListOf<KClass<*>>(clazz)

    infix fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types.add(clazz)
        return this
    }
}
