/*
 * Builds the app's side menu and routes presses on its items. populateMenu resets the FormeMenu to
 * its default items and adds one CustomMenuItem per ModuleData. It then lets the menu drop its
 * Coke FM section when needed and sort itself. When an item is pressed, open picks a handler by
 * the item's MenuType, forwards the call to the listener, and then asks the listener to close the
 * menu. getMenuIcon maps the same MenuType to a drawable id.
 */
package com.torravio.forme.app.managers.menu

import android.content.res.Resources

import com.torravio.forme.R
import com.torravio.forme.app.managers.actionmanager.actions.BubblesAction
import com.torravio.forme.app.managers.actionmanager.actions.CokeFmAction
import com.torravio.forme.app.managers.actionmanager.actions.DestappAction
import com.torravio.forme.app.managers.actionmanager.actions.GlupsAction
import com.torravio.forme.app.managers.actionmanager.actions.NotificationsAction
import com.torravio.forme.app.managers.actionmanager.actions.ProfileAction
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.data.preferences.Preferences
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.menu.CustomMenuItem
import com.torravio.forme.domain.model.menu.MenuType

/**
 * Module in order to populate our menu and manage what it does depending on its pressed item
 */

class MenuManager(
        configurationManager: ConfigurationManager,
        preferences: Preferences,
        resources: Resources
) {

    /**
     * Created once from the constructor dependencies and kept for the manager's lifetime, so each
     * populateMenu call works on this same instance.
     */
    val menu: FormeMenu = FormeMenu(configurationManager, preferences, resources)
    /**
     * Each handler reads listener when it runs, not when this map is built, so a listener assigned
     * later is still used. While listener is null every handler does nothing. Types missing here
     * are sent to openHome by open.
     */
    private val menuActions =
        hashMapOf<MenuType, (menuItem: CustomMenuItem) -> Unit>(
                Pair(MenuType.GLUP) { currentMenuItem ->
                    listener?.openGlups(currentMenuItem.id, currentMenuItem.menu)
                },
                Pair(MenuType.BUBBLES) { currentMenuItem ->
                    listener?.openBubbles(currentMenuItem.menu)
                },
                Pair(MenuType.SETTINGS) { _ ->
                    listener?.openSettings(false)
                },
                Pair(MenuType.HOME) { _ ->
                    listener?.openHome()
                },
                Pair(MenuType.LIVE) { currentMenuItem ->
                    listener?.openLive(currentMenuItem.link)
                },
                Pair(MenuType.LIVE_URL) { currentMenuItem ->
                    listener?.openLiveUrl(currentMenuItem.menu)
                },
                Pair(MenuType.LEGAL_TERMS) { _ ->
                    listener?.openLegalTerms()
                },
                Pair(MenuType.TUTORIAL) { currentMenuItem ->
                    listener?.openTutorial(currentMenuItem.menu)
                },
                Pair(MenuType.REFERENCED) { currentMenuItem ->
                    listener?.openReferenced(currentMenuItem.menu)
                },
                Pair(MenuType.COKE_FM) { _ ->
                    listener?.openCokeFm()
                },
                Pair(MenuType.NOTIFICATIONS) { currentMenuItem ->
                    listener?.openNotifications(currentMenuItem.menu)
                },
                Pair(MenuType.SOCIAL) { currentMenuItem ->
                    listener?.openSocial(currentMenuItem.menu, currentMenuItem.link)
                },
                Pair(MenuType.COMPARTI) { currentMenuItem ->
                    listener?.openComparti(currentMenuItem.menu, currentMenuItem.link)
                },
                Pair(MenuType.EXIT) { _ ->
                    listener?.exit()
                }
        )
    /**
     * LIVE, LIVE_URL and COKE_FM share one drawable, and SETTINGS uses the profile icon.
     */
    private val mapTypeIcon =
        hashMapOf(
                Pair(MenuType.HOME, R.drawable.ic_menu_inicio),
                Pair(MenuType.BUBBLES, R.drawable.ic_menu_bubbles),
                Pair(MenuType.COKE_FM, R.drawable.ic_menu_cokefm),
                Pair(MenuType.LIVE, R.drawable.ic_menu_cokefm),
                Pair(MenuType.LIVE_URL, R.drawable.ic_menu_cokefm),
                Pair(MenuType.GLUP, R.drawable.ic_menu_glup),
                Pair(MenuType.COMPARTI, R.drawable.ic_menu_comparti),
                Pair(MenuType.NOTIFICATIONS, R.drawable.ic_menu_notifications),
                Pair(MenuType.TUTORIAL, R.drawable.ic_menu_tutorial),
                Pair(MenuType.LEGAL_TERMS, R.drawable.ic_menu_tac),
                Pair(MenuType.SETTINGS, R.drawable.ic_menu_profile),
                Pair(MenuType.SOCIAL, R.drawable.ic_menu_socialnet),
                Pair(MenuType.EXIT, R.drawable.ic_menu_exit),
                Pair(MenuType.REFERENCED, R.drawable.ic_menu_referenced)
        )

    /**
     * Every call on it is a safe call, so leaving it unset makes presses and menu closing silent
     * no-ops.
     */
    var listener: MenuManagerListener? = null

    /**
     * Callbacks used above but not declared here, such as openGlups, openHome or openSettings,
     * must be inherited from the extended action listener interfaces, so one implementation serves
     * the menu and those actions.
     */
    interface MenuManagerListener : NotificationsAction.Listener, CokeFmAction.Listener,
            DestappAction.Listener, BubblesAction.Listener, ProfileAction.Listener,
            GlupsAction.Listener {
        fun closeMenu()
        fun exit()
        fun openComparti(menu: String?, link: String?)
        fun openLegalTerms()
        fun openLive(link: String?)
        fun openLiveUrl(menu: String?)
        fun openReferenced(title: String?)
        fun openSocial(menu: String?, link: String?)
        fun openTutorial(title: String?)
    }

    /**
     * The order matters: defaults first, then modules in list order, then the Coke FM removal once
     * every item is present, and sorting last. An empty list leaves only the defaults, which still
     * go through removal and sorting.
     */
    fun populateMenu(modules: List<ModuleData>) {

        menu.initDefaultMenuItems()

        modules.forEach { module ->
            addItemToMenu(buildMenuItem(module))
        }

        menu.removeCokeFmSectionIfNecessary()
        menu.sortMenu()
    }

    /**
     * Every item built here is marked as module-activated, and the module's type becomes its
     * subtype. module.action and module.data are read directly, so both must be present.
     */
    private fun buildMenuItem(module: ModuleData): CustomMenuItem {
        return CustomMenuItem.Builder()
                .setId(module.id)
                .setTerms(module.terms)
                .setAdvertisement(module.advertisement)
                .setModuleActivated(true)
                .setMenu(module.menu)
                .setActive(module.active)
                .setSubtype(module.type)
                .setLink(module.action.link)
                .setStationCokeFm(module.data.idStation,
                        module.data.codeCountry, module.data.country, module.data.urlDownload)
                .build()
    }

    private fun addItemToMenu(menuItem: CustomMenuItem) {
        menu.addMenuItem(menuItem)
    }

    /**
     * For example, EXIT gives ic_menu_exit, while a type with no entry gives -1, which callers
     * have to treat as having no icon.
     */
    fun getMenuIcon(menuItem: CustomMenuItem): Int {
        return (mapTypeIcon[menuItem.type] ?: -1)
    }

    /**
     * invoke returns Unit, so the elvis only fires when the lookup finds no handler. For example,
     * SETTINGS calls openSettings(false), and an unmapped type calls openHome.
     */
    fun open(menuItem: CustomMenuItem) {
        (menuActions[menuItem.type])?.invoke(menuItem) ?: listener?.openHome()

        //let's close the menu after its button has been pushed
        listener?.closeMenu()
    }
}
