/*
 * Shows a list of rules with pull-to-refresh and fetches them again each time the screen resumes,
 * with the injected presenter doing the loading. The results come back through the view callbacks
 * this activity implements. populateRules creates the adapter on the first non-empty result and
 * afterwards only swaps its rows. The description view also serves as the empty-state message, so
 * each result rewrites its text.
 */
package com.torravio.forme.app.bubbles.rules

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.html
import com.torravio.forme.domain.model.bubbles.Rule
import com.torravio.forme.presentation.bubbles.rules.BubblesRulesPresenter
import com.torravio.forme.presentation.bubbles.rules.BubblesRulesView
import kotlinx.android.synthetic.main.activity_bubbles_rules.*
import org.koin.android.ext.android.inject

class BubblesRulesActivity : BaseToolbarActivity<BubblesRulesPresenter>(), BubblesRulesView {

    private val presenter: BubblesRulesPresenter by inject()
    override fun bindPresenter(): BubblesRulesPresenter = presenter

    /**
     * Stays null until the first non-empty result, which both creates it and attaches it to the
     * list.
     */
    private var adapter: BubblesRulesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bubbles_rules)

        // A pull asks the presenter for the same load that onResume starts.
        refreshLayout.setOnRefreshListener {
            presenter.loadRules()
        }

        rulesRecyclerView?.layoutManager = LinearLayoutManager(this)

        fontManager.setMedium(description)
        description.html(getString(R.string.bubbles_rules_description))

        fontManager.setBold(titleRules)
    }

    override fun initToolBar() {
        super.initToolBar()

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)

        toolbar?.initializeActionBarOnlyLogo()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the rules are fetched on first start and
        // again whenever the screen returns to the foreground.
        presenter.loadRules()

        sendScreen("RULES_WIN_MORE_SCREEN")
    }

    /**
     * An empty result swaps the description text for the empty-state message and empties the
     * adapter's rows; a non-empty result restores the description text.
     */
    override fun populateRules(rules: List<Rule>) {
        if (rules.isEmpty()) {
            description.text = getString(R.string.bubbles_rules_empty)
            // If the very first result is empty, the adapter is still null, so this call does
            // nothing and the list stays without an adapter until rules arrive.
            adapter?.reload(rules)
        } else {
            description.html(getString(R.string.bubbles_rules_description))
            if (adapter == null) {
                // A mutable copy is handed over because reload later clears and refills the
                // adapter's list in place.
                adapter = BubblesRulesAdapter(this, rules.toMutableList())
                rulesRecyclerView.adapter = adapter
            } else {
                adapter?.reload(rules)
            }
        }

    }

    override fun showLoading() = pbLoading.show()

    override fun hideLoading() = pbLoading.hide()

}
