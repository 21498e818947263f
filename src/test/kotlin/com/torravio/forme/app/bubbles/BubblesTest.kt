package com.torravio.forme.app.bubbles

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.bubbles.history.HistoryActivity
import com.torravio.forme.app.bubbles.history.bubbles.BubblesHistoryFragment
import com.torravio.forme.app.bubbles.history.rewards.RewardsHistoryFragment
import com.torravio.forme.app.bubbles.info.BubblesInfoActivity
import com.torravio.forme.app.bubbles.rules.BubblesRulesActivity
import com.torravio.forme.app.dialogs.ConfirmDialog
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.login.LoginActivity
import com.torravio.forme.domain.interactors.LoginAsAnon
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.annotation.Config

/** The item view at [position] of [list], once it holds [count] rows. */
internal fun row(list: RecyclerView, position: Int, count: Int = 0): View {
    AppTest.waitUntil { list.adapter?.itemCount ?: 0 >= count }
    return AppTest.row(list, position)
}

/** The titles of rows [from] on of [list], once it holds [count] rows. */
internal fun titles(list: RecyclerView, count: Int, from: Int = 2): List<String> {
    AppTest.waitUntil { list.adapter?.itemCount == count }
    return (from until count).map { row(list, it).findViewById<TextView>(R.id.tvTitle).text.toString() }
}

internal fun bubblesList(home: HomeActivity): RecyclerView {
    AppTest.waitUntil { home.findViewById<RecyclerView>(R.id.bubblesRecyclerView)?.adapter != null }
    return home.findViewById(R.id.bubblesRecyclerView)
}

/** Opens the bubbles screen from [home]'s side menu and taps its header's [button], if any. */
internal fun bubbles(button: Int? = null, home: HomeActivity = AppTest.home()): HomeActivity {
    AppTest.tapMenu(home, "Burbujas")
    val header = row(bubblesList(home), 0, 4)
    button?.let { header.findViewById<View>(it).performClick() }
    return home
}

/** The list of the history's [tab] (0 the rewards, 1 the bubbles events), once it shows. */
internal fun historyList(history: HistoryActivity, tab: Int): RecyclerView {
    history.findViewById<TabLayout>(R.id.tabsLayout).getTabAt(tab)!!.select()
    val page = if (tab == 0) RewardsHistoryFragment::class.java else BubblesHistoryFragment::class.java
    AppTest.waitUntil { history.supportFragmentManager.fragments.any { page.isInstance(it) && it.view != null } }
    return history.supportFragmentManager.fragments.first { page.isInstance(it) }.requireView().findViewById(R.id.rvRewards)
}

/** Follows [link] from Home once its page shows, as a widget or a notification does. */
internal fun follow(home: HomeActivity, link: String) {
    AppTest.waitUntil { home.findViewById<RecyclerView>(R.id.rvWidgets)?.childCount ?: 0 > 0 }
    home.manage(HistoryData(actions = Action(listOf(ActionData(link = link)))))
}

/** The bubbles screen and the pages its header opens, from Home. */
@RunWith(AppTestRunner::class)
class BubblesTest {

    @Test
    fun theMenuShowsThePointsAndTheRewardsOfEachCategoryPageByPage() {
        // The demo user's points on the server (stubs/server/data/users.json).
        val list = bubblesList(bubbles(home = AppTest.home()))
        assertEquals("1200", row(list, 0).findViewById<TextView>(R.id.tvBubblesNum).text.toString())
        assertEquals(listOf("2x1 en cine", "Entrada al festival"), titles(list, 4))

        // Each category is a tab; the second shows its rewards, and the end of the list loads their next page.
        val tabs = row(list, 1).findViewById<TabLayout>(R.id.tabsLayout)
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf("Gorra For Me", "Vaso térmico"), titles(list, 4))
        row(list, 0).let { list.scrollBy(0, 10_000) }
        assertEquals(listOf("Gorra For Me", "Vaso térmico", "Taza For Me"), titles(list, 5))
    }

    @Test
    fun aCategoryLinkOpensThatCategory() {
        val home = AppTest.home()
        follow(home, "forme://bubbles/category/c2")
        assertEquals(listOf("Gorra For Me", "Vaso térmico"), titles(bubblesList(home), 4))
    }

    @Test
    fun anAnonymousUserIsSentToLogIn() {
        StandAloneContext.koinContext.get<LoginAsAnon>().build().blockingFirst()
        AppTest.chooseCountry()
        val home = AppTest.next(AppTest.launch()) as HomeActivity
        AppTest.tapMenu(home, "Burbujas")
        AppTest.waitUntil { home.supportFragmentManager.findFragmentByTag("dialog") is ConfirmDialog }
        home.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.acceptDialog).performClick()
        assertEquals(LoginActivity::class.java.name, AppTest.nextIntent(home).component?.className)
    }

    /** On a short screen, where one page of events leaves the list room to scroll. */
    @Test
    @Config(qualifiers = "h200dp")
    fun theHistoryShowsTheRewardsAndTheBubblesTabsPageByPage() {
        val history = AppTest.next(bubbles(R.id.btn_history)) as HistoryActivity
        assertEquals(listOf("Descuento en tienda", "Recarga de datos"), titles(historyList(history, 0), 2, 0))

        val events = historyList(history, 1)
        row(events, 0, 2).let { events.scrollBy(0, 10_000) }
        assertEquals(listOf("Burbujas vencidas", "Descuento en tienda", "Código FORME100"), titles(events, 3, 0))
    }

    @Test
    fun theInfoPagesShowTheLimitsOfEachAction() {
        val info = AppTest.next(bubbles(R.id.btn_help)) as BubblesInfoActivity
        assertEquals(4, info.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        AppTest.waitUntil { info.findViewById<TextView>(R.id.textVerGlupMaxDia)?.text == "50" }
        assertEquals("0/5", info.findViewById<TextView>(R.id.textGlupsVistosLimits).text)
        assertEquals("20", info.findViewById<TextView>(R.id.textEscucharRadioBubbles).text)
    }

    @Test
    fun theRulesListTheServersRules() {
        val rules = AppTest.next(bubbles(R.id.btn_rules)) as BubblesRulesActivity
        val list = rules.findViewById<RecyclerView>(R.id.rulesRecyclerView)
        AppTest.waitUntil { list.adapter?.itemCount == 3 }
        assertEquals("Los beneficios físicos se envían en 15 días hábiles.", row(list, 2).findViewById<TextView>(R.id.message).text)
    }
}
