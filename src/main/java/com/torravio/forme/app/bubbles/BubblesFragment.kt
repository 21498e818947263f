/*
 * Fragment for a bubbles screen built around a single RecyclerView whose adapter holds a header
 * item, then a categories item, then rewards. A second tab strip, headerTabLayout, overlays the
 * list and appears only once the header has scrolled away. On create, the arguments are copied
 * into the injected presenter, and each resume calls presenter.init; the presenter then calls back
 * initRecyclerView, loadHeader, loadCategories and loadRewards. The in-list strip
 * (bubblesTabLayout) and the overlay strip mirror each other's selection by tab position, and only
 * the overlay strip reports the chosen category to the presenter.
 */
package com.torravio.forme.app.bubbles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.BubblesTabLayout
import com.torravio.forme.app.base.views.EndlessRecyclerView
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.bubbles.delegates.CategoriesBubblesAdapterDelegate
import com.torravio.forme.app.bubbles.delegates.HeaderBubblesAdapterDelegate
import com.torravio.forme.app.bubbles.delegates.RewardBubblesAdapterDelegate
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.domain.model.bubbles.Category
import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.presentation.bubbles.BubblesPresenter
import com.torravio.forme.presentation.bubbles.BubblesView
import com.torravio.forme.presentation.bubbles.model.BubblesCategoriesVM
import com.torravio.forme.presentation.bubbles.model.BubblesHeaderVM
import com.torravio.forme.presentation.home.HomeView
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.fragment_bubbles.view.*
import org.koin.android.ext.android.inject

class BubblesFragment : BaseFragment<BubblesPresenter>(), BubblesView {

    /**
     * Injected through Koin and also returned from bindPresenter, so the base class and this
     * fragment share the same instance.
     */
    private val presenter: BubblesPresenter by inject()
    private val configurationManager: ConfigurationManager by inject()

    /**
     * Non-null only while attached to a host that implements HomeView; otherwise every parent call
     * here does nothing.
     */
    private var parent: HomeView? = null
    /**
     * Created in onViewCreated, and it must exist before initRecyclerView, which hands it to
     * CategoriesBubblesAdapterDelegate.
     */
    private lateinit var bubblesTabLayout: BubblesTabLayout

    /**
     * A selection in the in-list strip is copied to the overlay strip by position.
     */
    private val onTabSelected = object : BubblesTabLayout.OnBubblesTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab, category: Category) {
            view!!.headerTabLayout.select(tab.position)
        }
    }

    /**
     * A selection in the overlay strip notifies the presenter of the category and moves the
     * in-list strip to the same position.
     */
    private val onHeaderTabSelected = object : BubblesTabLayout.OnBubblesTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab, category: Category) {
            presenter.onClickCategory(category)
            bubblesTabLayout.select(tab.position)
        }
    }

    private val endlessRecyclerView = object : EndlessRecyclerView.EndlessRecyclerViewListener {
        override fun onScrolled(linearLayoutManager: LinearLayoutManager?) {
            // Pull-to-refresh is allowed only while item 0 is fully visible; a null manager
            // compares null to 0, which is false, so refresh is disabled.
            view!!.refreshLayout.isEnabled = linearLayoutManager?.findFirstCompletelyVisibleItemPosition() == 0

            // A first visible position above 0 means the header item is completely off screen, so
            // the overlay tabs are shown; a null manager falls back to 0 and hides them.
            if ((linearLayoutManager?.findFirstVisibleItemPosition() ?: 0) > 0){
                view!!.headerTabLayout.visibility = View.VISIBLE
            } else {
                view!!.headerTabLayout.visibility = View.GONE
            }
        }

        override fun onEndScroll() {
            // Reaching the end of the list asks the presenter for more rewards.
            presenter.loadRewards()
        }
    }

    private val onClickReward = object : OnItemClick {
        override fun onClick(item: Any?) {
            // Expects the clicked item to be a Reward; any other type throws ClassCastException.
            presenter.onClickReward(item as Reward)
        }
    }

    private val onTutorialClick = object : OnItemClick {
        override fun onClick(item: Any?) {
            presenter.onClickTutorial()
        }
    }

    private val onHistorialClick = object : OnItemClick {
        override fun onClick(item: Any?) {
            presenter.onClickHistorial()
        }
    }

    private val onPincodeClick = object : OnItemClick {
        override fun onClick(item: Any?) {
            presenter.onClickLoadPincode()
        }
    }

    private val onRulesClick = object : OnItemClick {
        override fun onClick(item: Any?) {
            presenter.onClickRules()
        }
    }

    private val onAddClick = object : OnItemClick {
        override fun onClick(item: Any?) {
            // Expects the item to be a String; the cast throws for anything else.
            presenter.doRegisterPincode(item as String)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves parent null when the host is not a HomeView, instead of throwing.
        parent = context as? HomeView
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give a width of 0 and a category id of "", the latter being the case
        // for the two-argument newInstance.
        presenter.screenWidth = arguments?.getInt(KEY_SCREEN_WIDTH, 0) ?: 0
        presenter.categoryId = arguments?.getString("KEY_ID", "")?: ""
        val title = arguments?.getString("KEY_TITLE", "") ?: ""
        // Bundle.getString returns the default for a missing or null value, so a null title from
        // newInstance falls back to the bubbles_title resource.
        parent?.initializeActionBar(if (title.isEmpty()) getString(R.string.bubbles_title) else title)
        parent?.showBubbles()
    }

    override fun onResume() {
        super.onResume()
        sendEvent("BUBBLES_HOME")
        sendScreen("BUBBLES_HOME_SCREEN")
        // Runs on every resume, so returning to the screen starts the presenter again.
        presenter.init()
    }

    override fun bindPresenter(): BubblesPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bubbles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is attached at this point, so context is available.
        bubblesTabLayout = BubblesTabLayout(context!!)
        bubblesTabLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bubblesTabLayout.addOnBubblesTabSelectedListener(onTabSelected)
        view.headerTabLayout?.addOnBubblesTabSelectedListener(onHeaderTabSelected)

        view.refreshLayout?.setOnRefreshListener (object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A swipe to refresh reloads everything through the presenter.
                presenter.load()
            }
        })
    }

    /**
     * Starts the adapter empty; the load methods below fill it with the header at index 0, the
     * categories at index 1, and rewards from index 2.
     */
    override fun initRecyclerView(labelAddButtonText: String) {
        val recycler = view!!.bubblesRecyclerView
        recycler?.setHasFixedSize(true)
        recycler?.setLayoutManager(LinearLayoutManager(context))
        recycler?.setEndlessRecyclerViewListener(endlessRecyclerView)

        val delegates: Array<AdapterDelegate<List<Any>>> = arrayOf(
            HeaderBubblesAdapterDelegate(
                labelAddButtonText,
                configurationManager,
                fontManager,
                onTutorialClick,
                onHistorialClick,
                onPincodeClick,
                onAddClick,
                onRulesClick
            ),
            CategoriesBubblesAdapterDelegate(
                bubblesTabLayout
            ),
            RewardBubblesAdapterDelegate(
                onClickReward
            )
        )

        // The spread operator passes the array as varargs.
        recycler?.setAdapter(RecyclerViewAdapter(ArrayList(), *delegates))
    }

    override fun goToRules() {
        activity?.let { navigation.goToRules(it) }
    }

    override fun goToPincode() {
        activity?.let {
            // The event is sent only when an activity is present, unlike in goToRewardDetails.
            sendEvent("BUBBLES_ADD_BUBBLES")
            navigation.goToPincode(it)
        }
    }

    override fun goToInfo() {
        activity?.let { navigation.goToBubblesInfo(it) }
    }

    override fun goToRewardDetails(id: String, stepId: Int) {
        sendEvent("BUBBLES_DETALLE")
        activity?.let { navigation.goToRewardDetails(it, id, stepId) }
    }

    override fun goToRewardsHistory() {
        activity?.let { navigation.goToRewardsHistory(it) }
    }

    override fun showLoading() {
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    override fun loadHeader(header: BubblesHeaderVM) {
        // Clears the whole list, so it must run before loadCategories and loadRewards; for
        // example, the list becomes [header], then [header, categories], then [header, categories,
        // rewards...].
        view!!.bubblesRecyclerView?.post{
            (view!!.bubblesRecyclerView?.adapter as? RecyclerViewAdapter)?.let {
                it.clear()
                it.add(header)
            }
            // Passes the bubble count up to the host as well.
            parent?.setBubbles(header.bubblesNum)
        }
    }

    override fun loadCategories(data: BubblesCategoriesVM, categoryId: String) {
        view!!.bubblesRecyclerView?.post{
            (view!!.bubblesRecyclerView?.adapter as? RecyclerViewAdapter)?.add(data)
            // An empty category list leaves the overlay tabs unchanged.
            if (data.categories.isNotEmpty()){
                view!!.headerTabLayout?.clear()
                view!!.headerTabLayout?.bind(data.categories)
                // A second post selects the tab by category id only after the freshly bound tabs
                // have been handled.
                view!!.bubblesRecyclerView?.post{
                    view!!.headerTabLayout?.select(categoryId)
                }
            }
        }
    }

    override fun loadRewards(rewards: MutableList<Reward>) {
        view!!.bubblesRecyclerView?.post{
            (view!!.bubblesRecyclerView?.adapter as? RecyclerViewAdapter)?.let {
                // Removes everything from index 2 onward before adding, so after the call the list
                // holds exactly the given rewards after the header and categories.
                it.removeFrom(2)
                it.addAll(rewards)
            }
        }
    }

    override fun registerPincodeSuccess(actionPoints: Int) {
        // Tells the host to refresh its bubbles before showing the result dialog.
        parent?.refreshBubbles()
        activity?.let {
            // The message is formatted with actionPoints, and either button reloads the screen
            // through the presenter.
            val dialog = RichAlertDialog(it, getString(R.string.bubbles_add_success, actionPoints), RichAlertDialog.TypeMessage.NOTIFICATION, false,
                object: RichAlertDialog.OnButtonClickListener {
                    override fun onAcceptClickListener() {
                        presenter.load()
                    }
                    override fun onCancelClickListener() {
                        presenter.load()
                    }
                })
            dialog.show()
        }
    }

    companion object {
        /**
         * The other argument keys are string literals, and they must match the ones read in
         * onCreate.
         */
        private const val KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH"
        /**
         * Omits KEY_ID, so presenter.categoryId ends up as "".
         */
        fun newInstance(title: String?, screenWidth: Int): BubblesFragment {
            val fragment = BubblesFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt(KEY_SCREEN_WIDTH, screenWidth)
            fragment.arguments?.putString("KEY_TITLE", title)
            return fragment
        }
        fun newInstance(title: String?, screenWidth: Int, categoryId:String): BubblesFragment {
            val fragment = BubblesFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt(KEY_SCREEN_WIDTH, screenWidth)
            fragment.arguments?.putString("KEY_ID", categoryId)
            fragment.arguments?.putString("KEY_TITLE", title)
            return fragment
        }
    }
}
