/*
 * Shows a two-page history screen with rewards on page 0 and bubbles on page 1, each page with a
 * linked tab. onCreate asks the presenter to refresh bubbles, attaches the pager adapter, and then
 * wires the tabs. The tab wiring reads the adapter's page count, so it has to run after the
 * adapter is set. Selecting a tab swaps the toolbar title. The presenter reaches the loading
 * indicator through the HistoryView methods.
 */
package com.torravio.forme.app.bubbles.history

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.ProgressBarCocaColaView
import com.torravio.forme.app.bubbles.history.bubbles.BubblesHistoryFragment
import com.torravio.forme.app.bubbles.history.rewards.RewardsHistoryFragment
import com.torravio.forme.presentation.bubbles.history.HistoryPresenter
import com.torravio.forme.presentation.bubbles.history.HistoryView
import com.google.android.material.tabs.TabLayout

import org.koin.android.ext.android.inject

class HistoryActivity : BaseToolbarActivity<HistoryPresenter>(), HistoryView {

    companion object {
        /**
         * These indices are shared by the pager adapter, the tab icons and the tab titles, so they
         * must stay in step. SIZE is the number of pages.
         */
        const val REWARDS_HISTORY_INDEX = 0
        const val BUBBLES_HISTORY_INDEX = 1
        const val SIZE = 2
    }

    private val presenter: HistoryPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_history)
        presenter.refreshBubbles()
        findViewById<ViewPager>(R.id.pager)?.let {
            // screenWidth is passed on only to the rewards page.
            it.adapter = HistoryPagerAdapter(screenWidth, supportFragmentManager)
        }
        setTabIcon()
        setTabTitle()
    }

    private fun setTabIcon() {
        // setupWithViewPager builds one tab per adapter page, so tabCount below becomes SIZE,
        // which is 2.
        findViewById<TabLayout?>(R.id.tabsLayout)?.setupWithViewPager(findViewById(R.id.pager))
        val tabCount = findViewById<TabLayout?>(R.id.tabsLayout)!!.tabCount;

        for (position in 0 until tabCount) {
            when (position) {
                REWARDS_HISTORY_INDEX ->
                    findViewById<TabLayout?>(R.id.tabsLayout)!!.getTabAt(position)
                        ?.setIcon(R.drawable.tab_record_beneficios)
                BUBBLES_HISTORY_INDEX -> findViewById<TabLayout?>(R.id.tabsLayout)!!.getTabAt(
                    position
                )
                    ?.setIcon(R.drawable.tab_record_bubbles)
                else -> findViewById<TabLayout?>(R.id.tabsLayout)?.getTabAt(position)
                    ?.setIcon(R.drawable.tab_record_beneficios)
            }
        }
    }

    class HistoryPagerAdapter(private val screenWidth: Int, fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Any position other than 0 gets a new bubbles fragment.
                REWARDS_HISTORY_INDEX -> RewardsHistoryFragment.newInstance(screenWidth)
                else -> BubblesHistoryFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return SIZE
        }
    }

    private fun setTabTitle() {
        // The title changes only on selection. The starting title comes from initToolBar, which
        // matches page 0.
        findViewById<TabLayout?>(R.id.tabsLayout)?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls into the else branch and gets the rewards title.
                val titleRes = when(tab?.position) {
                    REWARDS_HISTORY_INDEX -> R.string.rewards_history_tittle
                    BUBBLES_HISTORY_INDEX -> R.string.bubbles_history_tittle
                    else -> R.string.rewards_history_tittle
                }
                toolbar?.setActionBarTitle(getString(titleRes))
            }
        })
    }

    override fun bindPresenter(): HistoryPresenter = presenter

    override fun initToolBar() {
        super.initToolBar()
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
        toolbar?.initializeActionBar(getString(R.string.rewards_history_tittle))
    }

    /**
     * The safe call makes this a no-op when the layout has no pbLoading view.
     */
    override fun showLoading() {
        findViewById<ProgressBarCocaColaView>(R.id.pbLoading)?.show()
    }

    override fun hideLoading() {
        findViewById<ProgressBarCocaColaView>(R.id.pbLoading)?.hide()
    }

    override fun onResume() {
        super.onResume()
        // The event is sent on every resume, including when the user returns from another screen.
        sendEvent("BUBBLES_HISTORIAL")
    }
}
