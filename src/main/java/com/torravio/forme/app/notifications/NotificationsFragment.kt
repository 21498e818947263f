/*
 * The presenter loads the list when the view is created and again on each pull to refresh. It
 * answers through the NotificationsView methods: populateNotifications fills the list, the empty
 * view is shown or hidden, and manageData passes a tapped entry's HistoryData up. Loading and the
 * action bar belong to the host HomeView, which is held from onAttach to onDetach. The screen
 * width goes from newInstance through the arguments to the presenter in onCreate.
 */
package com.torravio.forme.app.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.base.views.RefreshLayout
import com.torravio.forme.app.notifications.delegates.NotificationsAdapterDelegate
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.notifications.NotificationsPresenter
import com.torravio.forme.presentation.notifications.NotificationsView
import com.torravio.forme.presentation.notifications.model.NotificationVM

import org.koin.android.ext.android.inject

/**
 * The list of the user's notifications. A tap marks the notification read and hands it to the
 * host, which runs its action.
 */
class NotificationsFragment : BaseFragment<NotificationsPresenter>(), NotificationsView {

    /**
     * Koin injects it, and bindPresenter hands it to the base class.
     */
    private val presenter: NotificationsPresenter by inject()
    private var parent: HomeView? = null

    override fun bindPresenter(): NotificationsPresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is not a HomeView, and every parent call is then skipped.
        parent = context as? HomeView
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Becomes 0 when there are no arguments or the key is missing.
        presenter.screenWidth = arguments?.getInt(KEY_SCREEN_WIDTH, 0) ?: 0
        // onAttach has already run, so parent is set here whenever the host is a HomeView.
        parent?.initializeActionBar(getTitle())
        parent?.hideBubbles()
        presenter.sendTag()
    }

    override fun onResume() {
        super.onResume()
        sendScreen("MYNOTIFICATIONS_SCREEN")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set only once; populateNotifications swaps only the adapter.
        view.findViewById<RecyclerView>(R.id.rvNotifications).layoutManager = LinearLayoutManager(context)
        view.findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            presenter.loadNotifications()
        }
        // The first load, which does not wait for a pull to refresh.
        presenter.loadNotifications()
    }

    /**
     * A null list shows nothing new.
     */
    override fun populateNotifications(notifications: List<NotificationVM>?) {
        notifications ?: return
        // A new adapter is built on each call, so the list is replaced rather than merged; once
        // the view is gone, nothing happens.
        view?.findViewById<RecyclerView>(R.id.rvNotifications)?.adapter = RecyclerViewAdapter(
            notifications.toMutableList<Any>(),
            NotificationsAdapterDelegate(object : OnItemClick {
                // Items that are not NotificationVM are ignored.
                override fun onClick(item: Any?) {
                    (item as? NotificationVM)?.let { presenter.onItemClick(it) }
                }
            })
        )
    }

    override fun showEmptyView() {
        // Only the presenter's calls show or hide it, and the calls do nothing once the view is
        // destroyed.
        view?.findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        view?.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
    }

    override fun manageData(historyData: HistoryData?) {
        parent?.onClickNotification(historyData)
    }

    override fun showLoading() {
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    companion object {
        private const val KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH"

        /**
         * Fragment arguments survive the fragment being recreated, which is why onCreate reads the
         * width back from them.
         */
        fun newInstance(title: String?, screenWidth: Int): NotificationsFragment =
            NotificationsFragment().apply {
                arguments = Bundle()
                arguments?.putInt(KEY_SCREEN_WIDTH, screenWidth)
                setTitle(title)
            }
    }
}
