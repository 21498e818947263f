/*
 * Shows the side menu list and a country header, with loading done through MenuPresenter and
 * display through the MenuView callbacks. Pull-to-refresh calls loadMenu. renderMenu fills
 * MenuManager first, then creates the MenuAdapter once and attaches it. Badge state has two
 * sources: onResume passes the configuration flag to the presenter, and renderMenu uses
 * hasNotificationsPending. Until renderMenu has run, adapter is null and badge calls do nothing.
 */
package com.torravio.forme.app.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.menu.MenuManager
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.menu.MenuPresenter
import com.torravio.forme.presentation.menu.MenuView
import kotlinx.android.synthetic.main.fragment_menu.*
import org.koin.android.ext.android.inject

class MenuFragment : BaseFragment<MenuPresenter>(), MenuView {

    private var adapter: MenuAdapter? = null
    private var parent: HomeView? = null
    private val menuManager: MenuManager by inject()
    private val presenter: MenuPresenter by inject()
    private val configurationManager: ConfigurationManager by inject()

    override fun bindPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null when the host is not a HomeView, so parent is then null.
        parent = context as? HomeView

        // Set to null the same way when the host does not implement MenuManagerListener.
        menuManager.listener = context as? MenuManager.MenuManagerListener
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvMenu?.layoutManager = LinearLayoutManager(context)
        refreshLayoutLeft?.setOnRefreshListener { loadMenu() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. Any show or hide call that comes before the first renderMenu finds
        // adapter null and is dropped.
        presenter.setNotificationsBadge(configurationManager.isBadgeNotificationsEnabled())
    }

    override fun showNotificationsBadge() {
        adapter?.showNotificationsBadge()
    }

    override fun hideNotificationsBadge() {
        adapter?.hideNotificationsBadge()
    }

    /**
     * With the default null, the presenter gets no module list. Swipe-to-refresh always calls it
     * this way.
     */
    fun loadMenu(menu: List<ModuleData>? = null) {
        presenter.loadMenu(configurationManager.isBadgeNotificationsEnabled(), menu)
    }

    override fun renderMenu(
        modules: List<ModuleData>,
        country: Country,
        hasNotificationsPending: Boolean
    ) {
        // Must run before the adapter is attached, because the adapter reads its count and items
        // straight from menuManager.menu.
        menuManager.populateMenu(modules)
        // Created only on the first render and reused after that. Its clicks open the item through
        // MenuManager.
        if (adapter == null) {
            adapter = MenuAdapter(menuManager) { item ->
                menuManager.open(item)
            }
        }
        // Compares by reference, so the same adapter is not set again. The rows are refreshed by
        // the badge calls below, both of which call notifyDataSetChanged.
        if (rvMenu?.adapter !== adapter) {
            rvMenu?.adapter = adapter
        }

        if (hasNotificationsPending) {
            adapter?.showNotificationsBadge()
        } else {
            adapter?.hideNotificationsBadge()
        }

        iv_version?.visibility = View.GONE
        tv_country?.text = country.name
        iv_flag?.setImageResource(country.image)
    }
}
