/*
 * Checks how ApiDatasourceImpl turns server answers into the app's error types. Before each test a
 * StubServer is started with port 0, and a Retrofit ServerClient is built against its URL using
 * Gson and the RxJava 2 adapter. The same Gson is also passed to ApiDatasourceImpl, and the server
 * is stopped after each test. errorOf subscribes to a call, blocks until it ends and returns its
 * one error. Code 10008 gives InvalidCredentialsError, and 15013 gives AcceptTermsError with a
 * user hash and a URL. Maintenance gives MaintenanceModeError with a title, an image and a
 * message. Any other KO code gives a ServerError.
 */
package com.torravio.forme.data.api

import android.app.Application
import com.google.gson.GsonBuilder
import com.torravio.forme.data.model.configuration.ConfigurationBody
import com.torravio.forme.data.model.login.LoginRequestEmail
import com.torravio.forme.data.model.scan.ScanRequest
import com.torravio.forme.domain.model.error.AcceptTermsError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.MaintenanceModeError
import com.torravio.forme.domain.model.error.ServerError
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import server.StubServer

/** The body's code turned into the app's errors, over Retrofit against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiDatasourceImplTest {

    private lateinit var server: StubServer
    private lateinit var api: ApiDatasourceImpl

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // Dates are parsed in this format. The same Gson instance goes both to Retrofit's
        // converter and to ApiDatasourceImpl.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val serverClient = Retrofit.Builder()
            .baseUrl(server.url() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ServerClient::class.java)
        api = ApiDatasourceImpl(serverClient, gson)
    }

    @After
    fun tearDown() = server.stop()

    private fun errorOf(call: Observable<*>): Throwable {
        val observer = call.test()
        // Blocks until the call errors or completes, so errors() is final when it is read.
        observer.awaitTerminalEvent()
        // single() fails the test if the call produced no error, or more than one.
        return observer.errors().single()
    }

    @Test
    fun code10008IsInvalidCredentials() {
        val error = errorOf(api.login(LoginRequestEmail("demo@forme.test", "wrong", "device")))

        assertTrue(error is InvalidCredentialsError)
        assertEquals("El email o la contraseña no son correctos.", error.message)
    }

    @Test
    fun code15013AsksToAcceptTermsWithUserHashAndUrl() {
        val error = errorOf(api.login(LoginRequestEmail("terms@forme.test", "Forme2024", "device")))

        error as AcceptTermsError
        assertEquals("h2", error.userHash)
        assertEquals(server.url() + "/web/terms", error.url)
    }

    @Test
    fun code503IsMaintenanceWithTitleAndImage() {
        // The same configuration call is answered as maintenance once this flag is set.
        server.setMaintenance(true)

        val error = errorOf(api.loadConfiguration(ConfigurationBody())) as MaintenanceModeError

        assertEquals("En mantenimiento", error.title)
        assertEquals(server.url() + "/img/maintenance.png", error.imageUrl)
        assertEquals("Estamos mejorando la app. Vuelve en unos minutos.", error.message)
    }

    @Test
    fun koWithAnUnknownCodeIsServerErrorWithThatCode() {
        val error = errorOf(api.scan(ScanRequest(type = "EAN", data = "NOT-A-CODE"))) as ServerError

        // The server's code is carried through as ServerError.code, together with its message.
        assertEquals(10040, error.code)
        assertEquals("Código no reconocido", error.message)
    }
}
