/*
 * Shows a paged list of glup videos inside a HomeView host, with search, pull-to-refresh and
 * endless scrolling, and leaves all data work to an injected GlupsPresenter. newInstance packs the
 * id, title and screen width into arguments. onCreate copies them into the presenter before
 * onViewCreated wires the list and starts the first load. Search, refresh and the close button set
 * presenter.page to 1 before loading, while reaching the end of the list loads without a reset, so
 * the presenter's page counter drives paging. The presenter answers through the GlupsView methods
 * below to fill or clear the list, toggle loading and empty states, and navigate.
 */
package com.torravio.forme.app.glups

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.EndlessRecyclerView
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.ProgressBarCocaColaView
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.base.views.RefreshLayout
import com.torravio.forme.app.glups.delegates.GlupsListAdapterDelegate
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.domain.model.glups.GlupVideoData
import com.torravio.forme.presentation.glups.GlupsPresenter
import com.torravio.forme.presentation.glups.GlupsView
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.model.YouTubeParams
import org.koin.android.ext.android.inject

class GlupsFragment : BaseFragment<GlupsPresenter>(), GlupsView {

  private val configurationManager: ConfigurationManager by inject()
  private val presenter: GlupsPresenter by inject()

  /**
   * Hands BaseFragment the same injected instance this fragment configures, so both act on one
   * presenter's state.
   */
  override fun bindPresenter(): GlupsPresenter = presenter

  /**
   * Null when the host activity is not a HomeView, or after onDetach; every call through it uses
   * ?. and is skipped in that case.
   */
  private var parent: HomeView? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The as? cast yields null for a host that is not a HomeView, so attaching there does not
    // throw.
    parent = context as? HomeView
  }

  override fun onDetach() {
    super.onDetach()
    parent = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing arguments fall back to an empty id and a width of 0, so the presenter never gets
    // null.
    presenter.glupsId = arguments?.getString(ARGS_GLUPID, "") ?: ""
    presenter.screenWidth = arguments?.getInt(ARGS_SCREEN_WIDTH, 0) ?: 0
    presenter.withBlocked = configurationManager.isContentBlockedEnabled()

    setHasOptionsMenu(true)
    // The literal key must match the one newInstance writes. getString with a default also returns
    // "" when null was stored, and an empty title shows only the logo.
    val title: String = arguments?.getString("KEY_TITLE", "") ?: ""

    if (title.isEmpty()) {
      parent?.initializeActionBarOnlyLogo()
    } else {
      parent?.initializeActionBar(title)
    }
    parent?.hideBubbles()
  }

  override fun onResume() {
    super.onResume()
    sendScreen("GLUPS_SCREEN")
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_glups, menu)
    // Both helpers look up action_search in the menu just inflated, so inflation has to come
    // first.
    loadSearchView(menu)
    styleSearchView(menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  /**
   * Runs each time the menu is prepared, so the white magnifier icon is reapplied after the menu
   * is invalidated.
   */
  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    (menu.findItem(R.id.action_search)?.actionView as SearchView)
        .findViewById<ImageView>(R.id.search_button)
        .setImageResource(R.drawable.ic_magnify_white_36dp)
  }

  private fun styleSearchView(menu: Menu) {
    val searchMenuItem = menu.findItem(R.id.action_search)
    val searchView = searchMenuItem.actionView as SearchView
    searchView.queryHint = getString(R.string.action_search)
    val searchEditFrame = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
    searchEditFrame.setBackgroundColor(Color.WHITE)
    searchEditFrame.setTextColor(Color.BLACK)
    searchEditFrame.setHintTextColor(Color.GRAY)
    val searchPlate = searchView.findViewById(R.id.search_plate) as View
    searchPlate.setBackgroundResource(R.drawable.bg_white_rounded)
    val closeButton = searchView.findViewById(R.id.search_close_btn) as ImageView
    closeButton.setImageResource(R.drawable.ic_searchview_close_button)
    // Clearing the search goes back to the plain list: page 1 through loadGlups rather than
    // search, then the view collapses.
    closeButton.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        presenter.page = 1
        presenter.loadGlups()
        searchView.onActionViewCollapsed()
      }
    })
  }

  private fun loadSearchView(menu: Menu) {
    val searchMenuItem = menu.findItem(R.id.action_search)
    val searchView = searchMenuItem.actionView as SearchView
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

      override fun onQueryTextSubmit(query: String?): Boolean {
        presenter.page = 1
        // The query may be null and is passed on unchanged. Returning true marks the submit as
        // handled.
        presenter.search(query)
        searchView.clearFocus()
        return true
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        // Returning false leaves typing to SearchView's default handling, so no search runs until
        // submit.
        return false
      }
    })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_glups_home, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.layoutManager = LinearLayoutManager(context)

    // The delegate gets three callbacks in this order: open item, like, load pincode. Each casts
    // the item to GlupVideoData, so any other item type would throw ClassCastException.
    requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.adapter = RecyclerViewAdapter(ArrayList(),
        GlupsListAdapterDelegate(
            object : OnItemClick {
              override fun onClick(item: Any?) {
                presenter.onClickItem(item as GlupVideoData)
              }
            },
            object : OnItemClick {
              override fun onClick(item: Any?) {
                presenter.onClickLikeItem(item as GlupVideoData)
              }
            },
            object : OnItemClick {
              override fun onClick(item: Any?) {
                presenter.onClickLoadPincode(item as GlupVideoData)
              }
            }
        ))


    requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.setEndlessRecyclerViewListener(object : EndlessRecyclerView.EndlessRecyclerViewListener {
      // Loads without resetting page, so the presenter continues from its current page and the
      // results are appended.
      override fun onEndScroll() {
        presenter.loadGlups()
      }

      override fun onScrolled(linearLayoutManager: LinearLayoutManager?) {

      }
    })

    requireView().findViewById<RefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
        // Pull-to-refresh restarts paging at 1 before reloading.
        presenter.page = 1
        presenter.loadGlups()
      }
    })

    // Runs only after the adapter and listeners exist, because presenter callbacks such as
    // renderGlups reach the list through requireView.
    presenter.loadGlups()
    presenter.sendTags()

  }

  override fun notifyDataSetChanged() {
    requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.adapter?.notifyDataSetChanged()
  }

  override fun goToYouTube(youTubeParams: YouTubeParams) {
    activity?.let {
      navigation.goToYouTube(it, youTubeParams)
    }
  }

  /**
   * Appends with addAll instead of replacing, so a fresh first page needs clearData beforehand.
   * Showing the list also hides the empty view.
   */
  override fun renderGlups(glups: List<GlupVideoData>) {
    requireView().findViewById<View>(R.id.emptyView)?.visibility = View.GONE
    requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.visibility = View.VISIBLE
    (requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.adapter as? RecyclerViewAdapter)?.addAll(glups)
  }

  override fun clearData() {
    (requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.adapter as? RecyclerViewAdapter)?.clear()
  }

  override fun showLoading() {
    requireView().findViewById<ProgressBarCocaColaView>(R.id.pbLoading)?.show()

  }

  override fun hideLoading() {
    requireView().findViewById<ProgressBarCocaColaView>(R.id.pbLoading)?.hide()

  }

  /**
   * The reverse of renderGlups: the empty view is shown and the list hidden, and the adapter's
   * items are left as they were.
   */
  override fun showEmptyView() {
    requireView().findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
    requireView().findViewById<EndlessRecyclerView>(R.id.recyclerGlups)?.visibility = View.GONE
  }

  override fun goToGlupsPincode(widgetId: String, imageUrl: String, last: Int) {
    parent?.goToGlupsPincode(widgetId, imageUrl, last)
  }

  companion object {

    private const val ARGS_GLUPID = "ARGS_GLUPID"
    private const val ARGS_SCREEN_WIDTH = "ARGS_SCREEN_WIDTH"

    /**
     * A null glupsId or title is stored as null. onCreate reads both with a "" default, so either
     * becomes an empty string there.
     */
    fun newInstance(glupsId: String?, title: String?, screenWidth: Int): GlupsFragment {
      val fragment = GlupsFragment()
      fragment.arguments = Bundle()
      fragment.arguments?.putString(ARGS_GLUPID, glupsId)
      fragment.arguments?.putInt(ARGS_SCREEN_WIDTH, screenWidth)
      fragment.arguments?.putString("KEY_TITLE", title)
      return fragment
    }
  }
}
