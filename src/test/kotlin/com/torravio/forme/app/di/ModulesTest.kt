/*
 * Checks the Koin graph that FormeApplication starts with. Every concrete presenter class in the
 * presentation source folder, plus RadioPresenter, must resolve with its dependencies to an
 * instance of that exact class. LoadConfiguration must pass at a server minimum version of 10500
 * and fail with MinVersionError at 10501.
 */
package com.torravio.forme.app.di

import com.galrevik.fm.mx.ui.RadioPresenter
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.domain.interactors.LoadConfiguration
import com.torravio.forme.domain.model.error.MinVersionError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext
import java.io.File
import java.lang.reflect.Modifier

/** The modules as FormeApplication starts them. */
@RunWith(AppTestRunner::class)
class ModulesTest {

    @Test
    fun everyScreensPresenterComesWithItsDependencies() {
        val root = File("src/main/java")
        // Presenters are found by walking the source folder for files ending in Presenter.kt
        // outside any folder named base. Each path becomes a class name, and only concrete classes
        // are kept. RadioPresenter sits outside that folder, so it is added by hand.
        val presenters = File(root, "com/torravio/forme/presentation").walk().filter { it.name.endsWith("Presenter.kt") && it.parentFile.name != "base" }
            .map { Class.forName(it.relativeTo(root).path.removeSuffix(".kt").replace('/', '.')) }
            .filter { !it.isInterface && !Modifier.isAbstract(it.modifiers) }
            .toList() + RadioPresenter::class.java
        // Requiring more than 40 makes a walk that finds few or no files fail, for example one run
        // from another working directory, instead of passing with an empty loop.
        assertTrue(presenters.size > 40)
        presenters.forEach {
            // Each class is resolved by its Kotlin class alone, with an empty name and no
            // parameters.
            val presenter = StandAloneContext.koinContext.instanceRegistry.resolve<Any>(
                InstanceRequest("", it.kotlin, null, emptyParameterDefinition()))
            assertEquals(it, presenter.javaClass)
        }
    }

    @Test
    fun loadConfigurationComparesTheAppsVersionName() {
        // The app is accepted at a minimum of 10500 and refused at 10501, so the version it
        // compares lands on 10500.
        AppTest.server.setMinVersion(10500)
        StandAloneContext.koinContext.get<LoadConfiguration>().build().blockingFirst()
        AppTest.server.setMinVersion(10501)
        // A success is mapped to an AssertionError and an error is passed through as itself, so
        // blockingFirst returns a Throwable either way. Only a MinVersionError passes the check
        // below.
        val error = StandAloneContext.koinContext.get<LoadConfiguration>().build().map<Throwable> { AssertionError() }.onErrorReturn { it }.blockingFirst()
        assertTrue(error is MinVersionError)
    }
}
