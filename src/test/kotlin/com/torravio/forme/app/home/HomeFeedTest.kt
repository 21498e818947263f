/*
 * Tests of the Home feed: a list of 12 widgets, the recent rules dialog, tap counting and widget
 * actions, a microsite carousel, a full ticket screen whose image tap returns to Home and opens
 * the bubbles section, and pull to refresh. widget waits until the list has laid out rows before
 * returning one.
 */
package com.torravio.forme.app.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.bubbles.BubblesFragment
import com.torravio.forme.app.dialogs.RulesDialog
import com.torravio.forme.app.fullticket.FullticketActivity
import com.torravio.forme.app.microsite.MicrositeFragment
import com.torravio.forme.app.webview.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** The home feed, from the launcher with a logged-in user. */
@RunWith(AppTestRunner::class)
class HomeFeedTest {

    /** The widget at [position] of the list the screen shows, once it is laid out. */
    private fun widget(home: HomeActivity, position: Int): android.view.View {
        // An adapter alone is not enough; the wait is for laid-out child views, since rows are
        // read from the list's children.
        AppTest.waitUntil { home.findViewById<RecyclerView>(R.id.rvWidgets)?.childCount ?: 0 > 0 }
        return AppTest.row(home.findViewById(R.id.rvWidgets), position)
    }

    @Test
    fun theWidgetsShowWithTheRecentRulesAndATapCountsAndRunsItsAction() {
        val home = AppTest.home()
        widget(home, 0)
        assertEquals(12, home.findViewById<RecyclerView>(R.id.rvWidgets).adapter!!.itemCount)

        // The recent rules (/rule/home) pop up over the home.
        AppTest.waitUntil { ShadowDialog.getLatestDialog() is RulesDialog }
        // The dialog's container holds one view per recent rule, two here. The dialog is accepted
        // before the widget is tapped.
        val rules = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.custom_view_container)
        assertEquals(2, rules.childCount)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.accept).performClick()

        widget(home, 0).performClick()
        val web = AppTest.nextIntent(home)
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The first widget opens a WebActivity at the stub server's /web/verano. Its tap is then
        // counted under w1.
        assertEquals(AppTest.server.url() + "/web/verano", web.getStringExtra("KEY_URL"))
        AppTest.waitUntil { AppTest.server.received("/home/counttap/w1") != null }
    }

    @Test
    fun aMicrositeOfFullTicketsOpensAsACarousel() {
        val home = AppTest.home()
        // Widget 1 is a microsite, so the content frame switches to a MicrositeFragment whose
        // pager has two pages.
        widget(home, 1).performClick()

        AppTest.waitUntil { home.findViewById<ViewPager>(R.id.pager)?.adapter != null }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content_frame) is MicrositeFragment)
        assertEquals(2, home.findViewById<ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun aFullTicketWidgetShowsItsImageAndThenRunsItsAction() {
        val home = AppTest.home()
        widget(home, 11).performClick()

        val ticket = AppTest.next(home) as FullticketActivity
        // The full image URL is read from the HistoryData that the ticket's intent carries under
        // KEY_HISTORYDATA.
        assertEquals(AppTest.server.url() + "/img/w12-full.png", ticket.presenter.run {
            ticket.intent.getParcelableExtra<com.torravio.forme.domain.model.home.HistoryData>("KEY_HISTORYDATA")!!.mediaUrlFullTicket
        })
        AppTest.waitUntil { ticket.image.drawable != null }
        ticket.image.performClick()
        // Tapping the image finishes the ticket screen at once.
        assertTrue(ticket.isFinishing)

        // Handing the ticket's result back to Home runs the widget's action, which ends with the
        // bubbles section in the content frame.
        AppTest.returnResult(ticket, home)
        AppTest.waitUntil { home.supportFragmentManager.findFragmentById(R.id.content_frame) is BubblesFragment }
    }

    @Test
    fun pullingTheFeedDownLoadsItAgain() {
        val home = AppTest.home()
        // The row's parent is the feed list itself, taken once the list is laid out.
        val list = widget(home, 0).parent as RecyclerView
        // The current adapter is kept so a refresh can be detected by its replacement.
        val shown = list.adapter
        // What SwipeRefreshLayout calls once a pull's spinner settles (its animation needs drawing).
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        // The check is an identity comparison: the reload has to install a new adapter, and the
        // new feed must again hold 12 widgets.
        AppTest.waitUntil { list.adapter !== shown }
        assertEquals(12, list.adapter!!.itemCount)
    }
}
