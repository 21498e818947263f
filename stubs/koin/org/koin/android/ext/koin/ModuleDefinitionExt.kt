// Stand-in for the Koin 1.0 API, which no registry serves: only the members this app calls.
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.dsl.context.ModuleDefinition

/** The Application given to startKoin. */
fun ModuleDefinition.androidApplication(): Application = get()

/** The Application given to startKoin, as a Context. */
fun ModuleDefinition.androidContext(): Context = get()
