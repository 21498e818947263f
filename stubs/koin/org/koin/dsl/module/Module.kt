// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition

/** Declares a module: the block runs once and its definitions are kept for startKoin. */
fun module(body: ModuleDefinition.() -> Unit): ModuleDefinition = ModuleDefinition().apply(body)
