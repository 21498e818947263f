package com.torravio.forme

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.torravio.forme.app.splash.SplashActivity
import com.torravio.forme.data.preferences.PreferencesDatasource
import org.junit.runners.model.FrameworkMethod
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import server.StubServer
import java.lang.reflect.Method

/**
 * Runs the app's tests under Robolectric against the stand-in server (stubs/server): before each
 * test's Application starts, the server is up and the app's URL settings point at it; after, the
 * manifest's content providers start.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // In the test's own class loader, so that the test sees the same server.
        val appTest = bootstrappedMethod.declaringClass.classLoader.loadClass(AppTest::class.java.name)
        appTest.getMethod("beforeApplication").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        appTest.getMethod("afterApplication").invoke(null)
    }
}

/** What the app's tests share: the server, the app's preferences, and the steps of a route. */
object AppTest {

    /** The min_version of stubs/server/data/configuration.json. */
    private const val MIN_VERSION = 10000

    /** Started once, on a free port. */
    val server: StubServer by lazy { StubServer.start(0) }

    /** Each test starts with the server out of maintenance and at its own min version. */
    @JvmStatic
    fun beforeApplication() {
        server.setMaintenance(false)
        server.setMinVersion(MIN_VERSION)
        System.setProperty("forme.api.url", server.url())
        System.setProperty("fm.api.url", server.url())
    }

    /** Starts the content providers the manifest declares (Facebook's starts its SDK), as Android does. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun afterApplication() {
        val app = RuntimeEnvironment.getApplication()
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        app.packageManager.getPackageInfo(app.packageName, flags).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    val preferences: PreferencesDatasource get() = StandAloneContext.koinContext.get()

    fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Waits, running the main looper, until [from] starts an activity; returns its intent. */
    fun nextIntent(from: Activity): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** Starts the activity [from] asked for, as Android would. */
    fun next(from: Activity): Activity = start(nextIntent(from))

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Hands the result [finished] set back to [caller], as Android does when it closes. */
    fun returnResult(finished: Activity, caller: Activity) {
        shadowOf(caller).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        waitUntil { true }
    }

    /** Runs the main looper until [condition] holds; the app's network and delays run on other threads. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
