/*
 * Checks the tutorial after a first login and from Home's menu. The pages helper waits for the
 * ViewPager adapter, moves to the last item and idles once. It then gathers the begin button of
 * each TutorialPageFragment held inside TutorialFragment. After the first login the tutorial has 3
 * pages and one visible begin button; clicking it opens Home and disables the tutorial, so the
 * next login goes to Home. From the menu the tutorial has 4 pages, and every begin button is gone.
 */
package com.torravio.forme.app.tutorial

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.login.EmailLoginTest
import com.torravio.forme.app.login.EmailLoginTest.Companion.logIn
import com.torravio.forme.app.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The tutorial, after the first login and from the menu. */
@RunWith(AppTestRunner::class)
class TutorialTest {

    /** The number of pages once they are in, and the begin buttons of the pages shown. */
    private fun pages(activity: FragmentActivity): Pair<Int, List<View>> {
        // A lambda, so that each use looks the pager up afresh; the null-safe call in the wait
        // shows it can be absent at first.
        val pager = { activity.findViewById<ViewPager>(com.galrevik.forme.R.id.pager) }
        AppTest.waitUntil { pager()?.adapter != null }
        // Moves to the last page and then idles once, so the page fragments the pager builds exist
        // before their buttons are gathered.
        pager().currentItem = pager().adapter!!.count - 1
        AppTest.waitUntil { true }
        return pager().adapter!!.count to activity.supportFragmentManager.fragments.filterIsInstance<TutorialFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<TutorialPageFragment>().map { it.requireView().findViewById<View>(R.id.begin_button) }
    }

    /**
     * Logs in and returns the class name of the activity the login starts next.
     */
    private fun next(login: LoginActivity): String {
        login.logIn("demo@forme.test")
        return AppTest.nextIntent(login).component!!.className
    }

    @Test
    fun afterTheFirstLoginItShowsTheCountrysPagesAndBeginEndsItForGood() {
        val login = EmailLoginTest.openLogin("AR")
        // The first login's next screen is started from the class name it asked for, and the test
        // expects it to be the tutorial.
        val tutorial = AppTest.start(Intent().setClassName(login, next(login))) as TutorialActivity
        val (count, begin) = pages(tutorial)
        assertEquals(3, count)
        begin.single { it.visibility == View.VISIBLE }.performClick()
        assertEquals(HomeActivity::class.java.name, AppTest.nextIntent(tutorial).component!!.className)
        assertFalse(AppTest.preferences.isTutorialEnabled())
        // The next login goes straight to Home.
        assertEquals(HomeActivity::class.java.name, next(AppTest.start(Intent(tutorial, LoginActivity::class.java)) as LoginActivity))
    }

    @Test
    fun theMenuOpensItWithoutTheBeginButton() {
        val home = AppTest.home()
        AppTest.tapMenu(home, home.getString(R.string.menu_tutorial))
        val (count, begin) = pages(home)
        assertEquals(4, count)
        assertEquals(setOf(View.GONE), begin.map { it.visibility }.toSet())
    }
}
