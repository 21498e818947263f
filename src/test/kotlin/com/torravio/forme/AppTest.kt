package com.torravio.forme

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.pushwoosh.Pushwoosh
import com.pushwoosh.exception.GetTagsException
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.tags.TagsBundle
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.splash.SplashActivity
import com.torravio.forme.data.preferences.PreferencesDatasource
import com.torravio.forme.domain.interactors.LoginWithEmail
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

    /** Started once, on a free port. */
    val server: StubServer by lazy { StubServer.start(0) }

    /** Each test starts with the server as its data files give it. */
    @JvmStatic
    fun beforeApplication() {
        server.reset()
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

    /** The country chosen, as SelectCountryActivity leaves it. */
    fun chooseCountry(country: String = "PE") {
        preferences.setIsSelectedCountry(true)
        preferences.setCountryCode(country)
    }

    /**
     * Logs in as the server's demo user (stubs/server/data/users.json) with the app's own email login,
     * which stores the session as the app does, then follows the route from the launcher to Home.
     */
    fun home(country: String = "PE"): HomeActivity {
        chooseCountry(country)
        StandAloneContext.koinContext.get<LoginWithEmail>().apply {
            email = "demo@forme.test"
            password = "Forme2024"
            deviceId = ""
        }.build().blockingFirst()
        return next(launch()) as HomeActivity
    }

    /** The push tags the app has sent (the Pushwoosh stand-in keeps them). */
    fun pushTags(): Map<String, Any> {
        var tags = mapOf<String, Any>()
        Pushwoosh.getInstance().getTags(object : Callback<TagsBundle, GetTagsException> {
            override fun process(result: Result<TagsBundle, GetTagsException>) { tags = result.data!!.map }
        })
        return tags
    }

    /** The item view at [position] of [list], once the list holds it, scrolled to and bound. */
    fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): android.view.View {
        waitUntil { list.adapter?.itemCount ?: 0 > position }
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The menu's row at [position], bound and laid out. */
    private fun menuRow(home: HomeActivity, position: Int) = row(home.findViewById(R.id.rvMenu), position)

    /** The menu's rows, once the configuration has filled it, each as [read] sees it. */
    fun <T> menuRows(home: HomeActivity, read: (android.view.View) -> T): List<T> {
        menuRow(home, 0)
        return (0 until home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMenu).adapter!!.itemCount)
            .map { read(menuRow(home, it)) }
    }

    /** Taps the side menu's entry titled [title]. */
    fun tapMenu(home: HomeActivity, title: String) {
        val position = menuRows(home) { it.findViewById<android.widget.TextView>(R.id.tv_title).text.toString() }.indexOf(title)
        check(position >= 0) { "no menu entry $title" }
        menuRow(home, position).performClick()
    }

    /** Waits until [activity] shows a dialog with a message (fragment tag "dialog"); returns the message. */
    fun dialogText(activity: androidx.fragment.app.FragmentActivity): String {
        val message = { activity.supportFragmentManager.findFragmentByTag("dialog")?.view?.findViewById<android.widget.TextView>(R.id.messageDialog) }
        waitUntil { message() != null }
        return message()!!.text.toString()
    }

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
