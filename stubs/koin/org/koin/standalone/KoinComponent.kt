// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.standalone

/** A class that takes its dependencies from the started container. */
interface KoinComponent

/** Resolves on first access, so an unknown definition fails then. */
inline fun <reified T : Any> KoinComponent.inject(name: String = ""): Lazy<T> =
    lazy { StandAloneContext.koinContext.get<T>(name) }
