/*
 * Runs a single poll, whose id comes from the intent extra "KEY_POLL_ID". The question and its
 * answers are shown in one RecyclerView whose adapter combines a header delegate and an answer
 * delegate. Taps on answers go to presenter.onClickAnswer, and the presenter drives the screen
 * back through populate, clearFields, showWin, showNoWin and updateCountry. The win and no-win
 * overlays start hidden, and either OK button closes the activity.
 */
package com.torravio.forme.app.poll

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.base.views.RecyclerViewAdapter
import com.torravio.forme.app.poll.delegates.PollAnswerAdapterDelegate
import com.torravio.forme.app.poll.delegates.PollHeaderAdapterDelegate
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.poll.PollQuestion
import com.torravio.forme.presentation.poll.PollPresenter
import com.torravio.forme.presentation.poll.PollView
import com.torravio.forme.presentation.poll.model.PollAnswerItem
import kotlinx.android.synthetic.main.activity_poll.*
import org.koin.android.ext.android.inject

class PollActivity: BaseToolbarActivity<PollPresenter>(),
    PollView {

    private val presenter: PollPresenter by inject()
    /**
     * Kept as fields so clearFields and populate can reset itemSelected on the answer delegate
     * after setup.
     */
    private var pollHeaderAdapterDelegate : PollHeaderAdapterDelegate? = null
    private var pollAnswerAdapterDelegate : PollAnswerAdapterDelegate? = null

    override fun bindPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_poll)

        // The id must be set before startPoll below. A missing extras bundle or key leaves it as
        // an empty string.
        presenter.pollId = intent.extras?.getString("KEY_POLL_ID", "") ?: ""

        // Both result overlays stay hidden until showWin or showNoWin makes one of them visible.
        winLayout.visibility = View.GONE
        noWinLayout.visibility = View.GONE

        initAdapter()
        initButtons()
        initFonts()

        presenter.getCountry()
        presenter.refreshBubbles()
        presenter.startPoll()
    }

    private fun initAdapter(){
        answersRecyclerView!!.layoutManager = LinearLayoutManager(this)

        pollHeaderAdapterDelegate = PollHeaderAdapterDelegate(fontManager)

        pollAnswerAdapterDelegate = PollAnswerAdapterDelegate(fontManager, object : OnItemClick{
            override fun onClick(item: Any?) {
                // The cast throws ClassCastException if the answer delegate ever passes an item
                // that is not a PollAnswerItem.
                val pollAnswerItem = item as PollAnswerItem
                presenter.onClickAnswer(pollAnswerItem)
            }
        })

        // The adapter starts with an empty list, and populate fills it once the presenter has
        // loaded the poll.
        answersRecyclerView!!.adapter = RecyclerViewAdapter(mutableListOf<Any>(), pollHeaderAdapterDelegate!!, pollAnswerAdapterDelegate!!)
    }

    private fun initButtons(){
        okNoWinButton!!.setOnClickListener {
            finish()
        }

        okButton!!.setOnClickListener {
            finish()
        }

        // Pull-to-refresh reloads the poll. The second call is unqualified, so it resolves against
        // the activity, not the presenter.
        refreshLayout!!.setOnRefreshListener {
            presenter.reloadPoll()
            refreshBubbles()
        }
    }

    private fun initFonts(){
        fontManager!!.setBold(bubblesNoWinTitle)
        fontManager!!.setMedium(bubblesNoWinMessage)
        fontManager!!.setMedium(bubblesTitle)
        fontManager!!.setMedium(bubblesAmount)
        fontManager!!.setPixelSplitterBold(bubblesRibbon)
        fontManager!!.setPixelSplitterBold(okButton)
        fontManager!!.setPixelSplitterBold(okNoWinButton)
    }

    override fun showNoWin() {
        noWinLayout.visibility = View.VISIBLE

    }

    override fun updateCountry(country: Country) {
      // Only "EC" swaps the no-win message, and every other code keeps the layout's text.
      when(country.code) {
        "EC" ->  {
          bubblesNoWinMessage.setText(R.string.you_nowin_message_ecuador)
        }
      }
    }

    override fun initToolBar() {
        super.initToolBar()
        toolbar?.initializeActionBar(getString(R.string.poll_title))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
    }

    override fun clearFields() {
        // NO_POSITION (-1) means no answer is selected, and notifyDataSetChanged rebinds every row
        // so none keeps the old selection.
        pollAnswerAdapterDelegate?.itemSelected = RecyclerView.NO_POSITION
        answersRecyclerView.recyclerViewAdapter()?.notifyDataSetChanged()
    }

    override fun populate(question: PollQuestion, items: List<PollAnswerItem>) {
        pollAnswerAdapterDelegate?.itemSelected = RecyclerView.NO_POSITION

        // Resulting order: the question at position 0, then the answers in the order given.
        answersRecyclerView.recyclerViewAdapter()?.clear()
        answersRecyclerView.recyclerViewAdapter()?.add(question)
        answersRecyclerView.recyclerViewAdapter()?.addAll(items)
    }

    override fun showWin(pointsAdded: String) {
        bubblesAmount.text = pointsAdded
        winLayout.visibility = View.VISIBLE

        // Asks for a bubble refresh after the awarded amount is shown.
        presenter.refreshBubbles()
    }

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Codes 2 and 9 restart the poll whatever the resultCode is.
        when(requestCode){
            2,
            9 -> {
                presenter.startPoll()
            }
        }
    }

    /**
     * Casts the adapter set in initAdapter, and throws if the adapter is absent or of another
     * type.
     */
    private fun RecyclerView.recyclerViewAdapter() : RecyclerViewAdapter {
        return this.adapter as RecyclerViewAdapter
    }

}
