/*
 * Hosts the swipeable bubbles info tutorial. onCreate inflates the layout, then asks the injected
 * presenter to refresh bubbles and to initialise. The view callback init builds the page list and
 * wires the pager and its circle indicator to it. Two ConfigurationManager flags and the
 * limitsViewDisabled argument decide which pages appear, and showLoading and hideLoading toggle a
 * progress bar.
 */
package com.torravio.forme.app.bubbles.info

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.CirclePageIndicator
import com.torravio.forme.app.base.views.ProgressBarView
import com.torravio.forme.app.bubbles.info.fragments.BubblesFinalInfoPageFragment
import com.torravio.forme.app.bubbles.info.fragments.BubblesGenericInfoPageFragment
import com.torravio.forme.app.bubbles.info.fragments.BubblesLimitsInfoPageFragment
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.presentation.bubbles.info.BubblesInfoPresenter
import com.torravio.forme.presentation.bubbles.info.BubblesInfoView
import org.koin.android.ext.android.inject

class BubblesInfoActivity : BaseToolbarActivity<BubblesInfoPresenter>(), BubblesInfoView {

  private val presenter: BubblesInfoPresenter by inject()
  private val configurationManager: ConfigurationManager by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_bubbles_info)
    presenter.refreshBubbles()
    presenter.init()
  }

  override fun onResume() {
    super.onResume()
    sendScreen("BUBBLES_INFO_SCREEN")
  }

  override fun bindPresenter(): BubblesInfoPresenter {
    return presenter
  }

  override fun initToolBar() {
    super.initToolBar()
    supportActionBar?.let {
      it.setHomeAsUpIndicator(R.drawable.background_button_back)
      it.setDisplayShowHomeEnabled(true)
    }
  }

  /**
   * Builds two to four pages in a fixed order. The limits page is added only when configuration
   * allows it and limitsViewDisabled is false, the first generic page is always added, the second
   * only when showTutorialPage2 is true, and the final page is always added. For example, both
   * flags true with limitsViewDisabled true yields generic 1, generic 2, final.
   */
  override fun init(limitsViewDisabled: Boolean) {
    val fragments = ArrayList<Fragment>()
    if (configurationManager.showLimitsInfoPage() && !limitsViewDisabled) fragments.add(BubblesLimitsInfoPageFragment.newInstance())
    fragments.add(BubblesGenericInfoPageFragment.newInstance(R.drawable.icon_bubbles_big, R.string.bubbles_info_page1_header, R.string.bubbles_info_page1_main))
    if (configurationManager.showTutorialPage2()) fragments.add(BubblesGenericInfoPageFragment.newInstance(R.drawable.ic_forme, R.string.bubbles_info_page2_header, R.string.bubbles_info_page2_main))
    fragments.add(BubblesFinalInfoPageFragment.newInstance())
    findViewById<ViewPager>(R.id.pager).adapter = BubblesInfoPageAdapter(fragments, supportFragmentManager)
    findViewById<CirclePageIndicator>(R.id.indicator).setPager(findViewById<ViewPager>(R.id.pager))
  }

  override fun showLoading() {
    // The lookup is nullable and uses a safe call, so this does nothing when the layout has no
    // pbLoading view.
    findViewById<ProgressBarView?>(R.id.pbLoading)?.show()
  }

  override fun hideLoading() {
    findViewById<ProgressBarView?>(R.id.pbLoading)?.hide()
  }

  /**
   * Serves the prebuilt list by index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page
   * on screen is resumed.
   */
  class BubblesInfoPageAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
      return fragments[position]
    }

    override fun getCount(): Int {
      return fragments.size
    }
  }
}
