/*
 * Shows a paged list of past rewards. It follows the same flow as the bubbles history: an injected
 * presenter does the loading, the host HistoryView shows the loading state, and the list and empty
 * view are switched by presenter callbacks. It adds a screen width that is passed through the
 * fragment arguments into the presenter. It also handles reward clicks: the click goes to
 * presenter.onClickReward, and the presenter answers through goToRewardDetails. The view callbacks
 * use requireView(), so they must only arrive while the view exists.
 */
package com.torravio.forme.app.bubbles.history.rewards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.views.EndlessRecyclerView
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.bubbles.delegates.RewardBubblesAdapterDelegate
import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.presentation.bubbles.history.HistoryView
import com.torravio.forme.presentation.bubbles.history.rewards.RewardsHistoryPresenter
import com.torravio.forme.presentation.bubbles.history.rewards.RewardsHistoryView

import kotlinx.android.synthetic.main.fragment_history.view.*
import org.koin.android.ext.android.inject

class RewardsHistoryFragment : BaseFragment<RewardsHistoryPresenter>(), RewardsHistoryView {

    private val presenter by inject<RewardsHistoryPresenter>()
    private var parent: HistoryView? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the screen width for onCreate to read.
         */
        private const val SCREEN_WIDTH = "ARG_SCREEN_WIDTH"

        fun newInstance(screenWidth: Int): RewardsHistoryFragment {
            return RewardsHistoryFragment().apply {
                // Kept in the arguments rather than a field, because the framework restores a
                // fragment's arguments when it recreates the fragment.
                arguments = Bundle()
                arguments?.putInt(SCREEN_WIDTH, screenWidth)
            }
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

    override fun bindPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or a missing key both give 0; for example, a fragment built with the
        // plain constructor hands the presenter a screenWidth of 0. This runs in onCreate, before
        // the first loadHistory in onViewCreated.
        presenter.screenWidth = arguments?.getInt(SCREEN_WIDTH, 0) ?: 0
    }

    override fun onResume() {
        super.onResume()

        sendEvent("BUBBLES_HISTORIAL_BENEFICIOS")
        sendScreen("BENEFITS_HISTORY_SCREEN")
    }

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

        requireView().rvRewards.adapter = RecyclerViewAdapter(
            ArrayList(),
            RewardBubblesAdapterDelegate(object : OnItemClick {
                override fun onClick(item: Any?) {
                    // The clicked item is cast to Reward, so this delegate may only be bound to
                    // Reward items.
                    presenter.onClickReward(item as Reward)
                }
            })
        )
        requireView().rvRewards.setEndlessRecyclerViewListener(object :
            EndlessRecyclerView.EndlessRecyclerViewListener {
            override fun onEndScroll() {
                // Calls loadHistory without changing page; the paging is left to the presenter.
                presenter.loadHistory()
            }

            override fun onScrolled(linearLayoutManager: LinearLayoutManager?) {

            }
        })
        requireView().refreshLayout.setOnRefreshListener {
            // Resets the presenter to the first page before reloading, and asks the host to
            // refresh its bubbles too.
            presenter.page = 1
            presenter.loadHistory()
            parent?.refreshBubbles()
        }
        presenter.loadHistory()
    }

    //region RewardsHistoryView
    override fun goToRewardDetails(hId: String, stepId: Int, rcId: String) {
        // Navigation happens only while an activity is attached; otherwise the request is dropped.
        activity?.let { activity ->
            navigation.goToRewardDetails(activity, hId, stepId, rcId)
        }
    }

    override fun showLoading() {
        parent?.showLoading()
    }

    override fun hideLoading() {
        parent?.hideLoading()
    }

    override fun populateRewards(rewards: List<Reward>) {
        // Appends the rewards to the existing items; a full reload relies on clearRewards being
        // called first.
        requireView().emptyView.visibility = View.GONE
        requireView().rvRewards.visibility = View.VISIBLE
        (requireView().rvRewards.adapter as RecyclerViewAdapter).addAll(rewards)
    }

    override fun clearRewards() {
        (requireView().rvRewards.adapter as RecyclerViewAdapter).clear()
    }

    override fun showEmptyMessage() {
        // The layout is shared with the bubbles screen, so the empty texts are set here for
        // benefits.
        requireView().history_empty.setText(R.string.history_no_benefits)
        requireView().history_empty_sub.setText(R.string.history_no_benefits_sub)
        requireView().emptyView.visibility = View.VISIBLE
        requireView().rvRewards.visibility = View.GONE
    }
    //endregion
}
