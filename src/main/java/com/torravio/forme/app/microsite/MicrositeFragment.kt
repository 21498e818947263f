/*
 * Runs a microsite screen. onCreate copies the screen width and microsite id from the arguments
 * into the presenter, and onViewCreated wires the pincode entry, the FAB menu and pull-to-refresh
 * before calling presenter.load with the optional HistoryData. The MicrositeView callbacks below
 * put either a list or a carousel into the refresh layout, toggle the FAB menu, pincode and empty
 * views, show dialogs and navigate. Host-level work such as loading, login, bubble refresh and the
 * action bar goes to the attached activity only when it implements HomeView. isScanVisible and
 * isBubblesVisible hold visibility state between these callbacks.
 */
package com.torravio.forme.app.microsite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.CirclePageIndicator
import com.torravio.forme.app.base.views.EndlessRecyclerView
import com.torravio.forme.app.base.views.FabMenu
import com.torravio.forme.app.base.views.InsertPincodeView
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.base.views.RefreshLayout
import com.torravio.forme.app.dialogs.ConfirmDialog
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.app.dialogs.RulesDialog
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.loader.LoaderManager
import com.torravio.forme.app.microsite.delegates.HomeListAdapterDelegate
import com.torravio.forme.domain.model.bubbles.Rule
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.microsite.MicrositePresenter
import com.torravio.forme.presentation.microsite.MicrositeView

import org.koin.android.ext.android.inject

class MicrositeFragment : BaseFragment<MicrositePresenter>(), MicrositeView {

    private val configurationManager: ConfigurationManager by inject()
    /**
     * Set in onAttach only when the context implements HomeView and cleared in onDetach; every use
     * goes through ?., so host calls do nothing while it is null.
     */
    private var parent: HomeView? = null
    /**
     * bindPresenter hands this same injected instance to the base class, so the fragment and its
     * base share one presenter.
     */
    private val presenter: MicrositePresenter by inject()

    private val loadManagerFactory: LoaderManager.LoadManagerFactory by inject()
    /**
     * Written by showFabMenu and hideFabMenu and read by onBackPressed to decide whether back may
     * close the FAB menu.
     */
    private var isScanVisible = false
    /**
     * Always set from the configuration flag rather than from what is on screen, including in
     * hideInsertPincode.
     */
    private var isBubblesVisible = false

    override fun bindPresenter(): MicrositePresenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.parent = context as? HomeView
    }

    override fun onDetach() {
        super.onDetach()
        this.parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bundle or key falls back to width 0 and an empty id, so the presenter always
        // gets non-null values.
        presenter.screenWidth = arguments?.getInt(KEY_SCREEN_WIDTH, 0) ?: 0
        presenter.micrositeId = arguments?.getString(KEY_MICROSITE_ID, "") ?: ""
    }

    companion object {
        private const val KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH"
        private const val KEY_HISTORY_DATA = "KEY_HISTORY_DATA"
        private const val KEY_MICROSITE_ID = "KEY_MICROSITE_ID"

        /**
         * Writes no microsite id, so onCreate hands the presenter the default id for fragments
         * made this way.
         */
        fun newInstance(screenWidth: Int, historyData: HistoryData?): MicrositeFragment {
            val fragment = MicrositeFragment()
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.arguments?.putInt(KEY_SCREEN_WIDTH, screenWidth)
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.arguments?.putParcelable(KEY_HISTORY_DATA, historyData)
            return fragment
        }

        /**
         * Writes no HistoryData, so onViewCreated passes null to presenter.load for fragments made
         * this way.
         */
        fun newInstance(micrositeId: String, screenWidth: Int): MicrositeFragment {
            val fragment = MicrositeFragment()
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.arguments?.putInt(KEY_SCREEN_WIDTH, screenWidth)
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.arguments?.putString(KEY_MICROSITE_ID, micrositeId)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_microsite_base, container, false)
    }

    /**
     * Runs on every resume, not just the first, so recent rules are requested and the screen event
     * is sent each time the fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        parent?.initializeActionBarOnlyLogo()
        parent?.refreshBubbles()
        presenter.loadRecentRules(configurationManager.isContentDynamicEnabled())
        sendScreen("HOME_SCREEN")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lookups use requireView, which throws before onCreateView has returned a view;
        // here it already exists.
        initInsertCodeView()
        initFabMenu()
        (requireView().findViewById(R.id.refreshLayout) as? RefreshLayout)?.let { refreshLayout ->
            refreshLayout.setOnRefreshListener {
                parent?.refreshBubbles()
                presenter.reload()
            }
        }
        // get returns null when the arguments or the key are absent, and the nullable cast passes
        // that null on; a stored value of another type would throw ClassCastException.
        presenter.load(historyData = arguments?.get(KEY_HISTORY_DATA) as HistoryData?)
    }

    private fun initInsertCodeView() {
        (requireView().findViewById(R.id.insertcode_view
        ) as? InsertPincodeView)?.onClickSendButton = object : InsertPincodeView.OnClickSendButton {
            override fun onClick(pincode: String) {
                presenter.onSendPincode(pincode)
            }
        }
    }

    private fun initFabMenu() {
        (requireView().findViewById(R.id.fab_menu) as? FabMenu)
            ?.fabMenuListener = object : FabMenu.FabMenuListener {
                override fun onClickQr() {
                    presenter.onClickQr()
                }

                override fun onClickImage() {
                    // The image button leads to the presenter's Vuforia path, which ends in
                    // goToVuforia below.
                    presenter.onClickVuforia()
                }
            }
    }

    /**
     * The list layout is inflated and attached (true) inside refreshLayout, so rvWidgets is only
     * found after this call. The click listener ignores items that are not HistoryData.
     */
    override fun populateList(list: List<HistoryData>) {
        LayoutInflater.from(context).inflate(
            R.layout.fragment_microsite_list,
            requireView().findViewById(R.id.refreshLayout) as? ViewGroup?, true
        )
        (requireView().findViewById(R.id.rvWidgets) as? EndlessRecyclerView)?.layoutManager =
            LinearLayoutManager(context)
        (requireView().findViewById(R.id.rvWidgets) as? EndlessRecyclerView)?.adapter =
            RecyclerViewAdapter(
                list.toMutableList<Any>(),
                HomeListAdapterDelegate(
                    loadManagerFactory, object : OnItemClick {
                        override fun onClick(item: Any?) {
                            (item as? HistoryData)?.let { historyData ->
                                presenter.onItemClick(historyData)
                            }
                        }
                    }
                )
            )
    }

    /**
     * Mirrors populateList but attaches the carousel layout inside refreshLayout, then finds pager
     * and indicator in it.
     */
    override fun populateCarrousel(list: List<HistoryData>) {
        LayoutInflater.from(context).inflate(
            R.layout.fragment_microsite_carrousel,
            requireView().findViewById(R.id.refreshLayout) as? ViewGroup?, true
        )
        // Pages are nested fragments, so the child fragment manager hosts them together with the
        // indicator and swipe listener setup.
        childFragmentManager.let { fragmentManager ->
            (requireView().findViewById(R.id.pager) as? ViewPager)?.let { viewPager ->
                val adapter = CarrouselPageAdapter(
                    list.toMutableList(), fragmentManager,
                    object : OnItemClick {
                        override fun onClick(item: Any?) {
                            // Uses a hard cast, so the item must be a non-null HistoryData or this
                            // throws.
                            presenter.onItemClick(item as HistoryData)
                        }
                    }
                )
                viewPager.adapter = adapter
            }
            (requireView().findViewById(R.id.indicator) as? CirclePageIndicator)?.setPager(
                requireView().findViewById(
                    R.id.pager
                ) as? ViewPager
            )
            (requireView().findViewById(R.id.pager) as? ViewPager)?.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    // Pull-to-refresh is only allowed while the pager is idle
                    override fun onPageScrollStateChanged(state: Int) {
                        // SCROLL_STATE_DRAGGING (1) and SCROLL_STATE_SETTLING (2) give false and
                        // disable refresh; SCROLL_STATE_IDLE (0) gives true and enables it again.
                        enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float,
                        positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }
                }
            )
        }
    }

    /**
     * Does nothing if the current layout has no RefreshLayout with that id.
     */
    private fun enableDisableSwipeRefresh(enable: Boolean) {
        (requireView().findViewById(R.id.refreshLayout) as? RefreshLayout)?.let {
            it.isEnabled = enable
        }
    }

    override fun showRegisterDialog() {
        // Accept goes through goToLogin, which delegates to the host; cancel does nothing. The
        // dialog is shown only while an activity is attached.
        ConfirmDialog.newInstance().setInfo(
            getString(R.string.force_register_anonymous_message),
            object : ConfirmDialog.OnClickDialogListener {
                override fun onClickAccept() {
                    goToLogin()
                }

                override fun onClickCancel() {}
            }
        ).setAcceptText(getString(R.string.force_register_anonymous_button_positive)).let { confirmDialog ->
            activity?.let { confirmDialog.show(it) }
        }
    }

    override fun showLoading() {
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    override fun goToLogin() {
        parent?.goToLogin()
    }

    override fun showFabMenu() {
        isScanVisible = true
        (requireView().findViewById(R.id.fab_menu) as? FabMenu)?.visibility = View.VISIBLE
    }

    override fun hideFabMenu() {
        isScanVisible = false
        (requireView().findViewById(R.id.fab_menu) as? FabMenu)?.visibility = View.GONE
    }

    override fun showInsertPincode() {
        // Shows the pincode view only when the configuration allows it, so calling this can still
        // leave the view hidden.
        isBubblesVisible = configurationManager.isInsertPincodeViewVisible()
        (requireView().findViewById(R.id.insertcode_view
        ) as? InsertPincodeView)?.visibility =
            if (isBubblesVisible) View.VISIBLE else View.GONE
    }

    override fun hideInsertPincode() {
        // The keyboard is hidden first so it does not stay open after the input view is gone.
        isBubblesVisible = configurationManager.isInsertPincodeViewVisible()
        (requireView().findViewById(R.id.insertcode_view) as? InsertPincodeView)?.hideKeyboard()
        (requireView().findViewById(R.id.insertcode_view
        ) as? InsertPincodeView)?.visibility =
            View.GONE
    }

    /**
     * The return inside the inline let exits onBackPressed. Back is consumed only when the menu is
     * open and the FAB menu is shown. Closing it also reshows the pincode view, subject to
     * configuration. Otherwise false lets the caller handle back.
     */
    override fun onBackPressed(): Boolean {
        (requireView().findViewById(R.id.fab_menu) as? FabMenu)?.let { fabMenu ->
            if (fabMenu.isMenuOpen && isScanVisible) {
                fabMenu.close()
                showInsertPincode()
                return true
            }
        }
        return false
    }

    override fun manage(historyData: HistoryData) {
        parent?.manage(historyData)
    }

    override fun goToFullticket(historyData: HistoryData) {
        // navigation comes from the base class. The call is skipped while no activity is attached.
        activity?.let {
            navigation.goToFullticket(it, historyData)
        }
    }

    override fun goToScanner() {
        activity?.let {
            navigation.goToScanner(it)
        }
    }

    override fun goToVuforia() {
        activity?.let {
            navigation.goToVuforia(it)
        }
    }

    /**
     * Bubbles are refreshed at once, and both dialog buttons call presenter.reload, so data
     * reloads whichever button closes the dialog.
     */
    override fun registerPincodeSuccess(actionPoints: Int) {
        parent?.refreshBubbles()
        activity?.let {
            RichAlertDialog(it, getString(R.string.bubbles_add_success, actionPoints),
                RichAlertDialog.TypeMessage.NOTIFICATION, false,
                object : RichAlertDialog.OnButtonClickListener {
                    override fun onAcceptClickListener() {
                        presenter.reload()
                    }

                    override fun onCancelClickListener() {
                        presenter.reload()
                    }
                }).show()
        }
    }

    override fun showPincodeEmptyError() {
        // Routes through showPincodeError, so the empty-pincode case uses the same error dialog
        // with a localized message.
        showPincodeError(getString(R.string.bubbles_ingresa_pincode))
    }

    override fun showPincodeError(message: String) {
        // Passes no button listener, so closing this error dialog triggers no presenter call.
        activity?.let {
            RichAlertDialog(it, message, RichAlertDialog.TypeMessage.ERROR, false, null).show()
        }
    }

    override fun showRules(rules: List<Rule>) {
        activity?.let {
            RulesDialog(it, rules).show()
            // Bubbles are refreshed only when an activity exists, right after the rules dialog is
            // shown.
            parent?.refreshBubbles()
        }
    }

    override fun showEmptyView() {
        // findViewById may return null when the current layout lacks emptyView; the ?. then makes
        // this a no-op.
        requireView().findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        requireView().findViewById<View>(R.id.emptyView)?.visibility = View.GONE
    }
}
