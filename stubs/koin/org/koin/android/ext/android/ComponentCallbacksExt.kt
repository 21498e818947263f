// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.standalone.StandAloneContext

/**
 * Starts the container with [modules] and [extraProperties]; [application] answers for Application
 * and Context.
 */
fun ComponentCallbacks.startKoin(
    application: Application,
    modules: List<ModuleDefinition>,
    extraProperties: Map<String, Any> = emptyMap()
) {
    val app = BeanDefinition(name = "", clazz = Application::class, kind = BeanDefinition.Kind.Single, definition = { application })
    StandAloneContext.startKoin(modules, listOf(app bind Context::class), extraProperties)
}

/** Resolves on first access, so an unknown definition fails then. */
inline fun <reified T : Any> ComponentCallbacks.inject(name: String = ""): Lazy<T> =
    lazy { StandAloneContext.koinContext.get<T>(name) }

/** Reads the property on first access; it fails if the property is not set. */
fun <T> ComponentCallbacks.property(key: String): Lazy<T> =
    lazy { StandAloneContext.koinContext.propertyResolver.getProperty<T>(key) }

/** Reads the property on first access, or [defaultValue] if it is not set. */
fun <T> ComponentCallbacks.property(key: String, defaultValue: T): Lazy<T> =
    lazy { StandAloneContext.koinContext.propertyResolver.getProperty(key, defaultValue) }

fun ComponentCallbacks.setProperty(key: String, value: Any) =
    StandAloneContext.koinContext.propertyResolver.setProperty(key, value)
