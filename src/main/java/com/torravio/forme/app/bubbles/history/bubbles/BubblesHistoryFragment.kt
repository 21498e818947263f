/*
 * Shows a paged list of past bubble events in a RecyclerView, leaving the loading to an injected
 * presenter and the loading indicator to the host activity. onAttach keeps the host as a
 * HistoryView when it implements one. onViewCreated sets up the list, its end-of-scroll and
 * pull-to-refresh listeners, and then starts the first load. The presenter calls back
 * populateEvents, clearEvents and showEmptyMessage, which switch between the list and the empty
 * view. Because those callbacks use requireView(), they must only arrive while the fragment's view
 * exists.
 */
package com.torravio.forme.app.bubbles.history.bubbles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.EndlessRecyclerView
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.bubbles.delegates.EventBubblesAdapterDelegate
import com.torravio.forme.domain.model.bubbles.Event
import com.torravio.forme.presentation.bubbles.history.HistoryView
import com.torravio.forme.presentation.bubbles.history.bubbles.BubblesHistoryPresenter
import com.torravio.forme.presentation.bubbles.history.bubbles.BubblesHistoryView

import kotlinx.android.synthetic.main.fragment_history.view.*
import org.koin.android.ext.android.inject

class BubblesHistoryFragment : BaseFragment<BubblesHistoryPresenter>(), BubblesHistoryView {

    private val presenter by inject<BubblesHistoryPresenter>()
    /**
     * Null when the host does not implement HistoryView, or after detach; every use is
     * null-checked, so loading and refresh calls to the host are skipped then.
     */
    private var parent: HistoryView? = null

    companion object {
        fun newInstance(): BubblesHistoryFragment {
            return BubblesHistoryFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.parent = context as? HistoryView
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so both labels are sent each time the screen comes back to the
        // foreground, not only once.
        sendEvent("BUBBLES_HISTORIAL_BUBBLES")
        sendScreen("BUBBLES_HISTORY_SCREEN")
    }

    override fun bindPresenter() = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            requireView().rvRewards.layoutManager = LinearLayoutManager(context)
        }

        // Starts empty; populateEvents and clearEvents cast the adapter back to
        // RecyclerViewAdapter, so it must stay that type.
        requireView().rvRewards.adapter = RecyclerViewAdapter(
            ArrayList(),
            EventBubblesAdapterDelegate()
        )
        requireView().rvRewards.setEndlessRecyclerViewListener(object :
            EndlessRecyclerView.EndlessRecyclerViewListener {
            // Calls loadHistory without touching page, leaving the paging to the presenter; the
            // refresh listener below is the only place here that resets it.
            override fun onEndScroll() {
                presenter.loadHistory()
            }

            override fun onScrolled(linearLayoutManager: LinearLayoutManager?) {

            }
        })
        requireView().refreshLayout.setOnRefreshListener {
            // Setting page to 1 before loading restarts the list from the first page, and the host
            // is asked to refresh its bubbles as well.
            presenter.page = 1
            presenter.loadHistory()
            parent?.refreshBubbles()
        }
        // The first load runs only after the listeners are in place.
        presenter.loadHistory()
    }

    //region BubblesHistoryView
    override fun showLoading() {
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    /**
     * Appends to the current items rather than replacing them, so a full reload relies on
     * clearEvents running first.
     */
    override fun populateEvents(events: List<Event>) {
        requireView().emptyView.visibility = View.GONE
        requireView().rvRewards.visibility = View.VISIBLE
        (requireView().rvRewards.adapter as RecyclerViewAdapter).addAll(events)
    }

    override fun clearEvents() {
        (requireView().rvRewards.adapter as RecyclerViewAdapter).clear()
    }

    override fun showEmptyMessage() {
        // The layout is shared with the rewards screen, so the empty texts are set here for
        // bubbles.
        requireView().history_empty.setText(R.string.history_no_bubbles)
        requireView().history_empty_sub.setText(R.string.history_no_bubbles_sub)
        requireView().emptyView.visibility = View.VISIBLE
        requireView().rvRewards.visibility = View.GONE
    }

    //endregion
}
