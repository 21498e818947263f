/*
 * Builds and keeps the ordered list of menu entries. Construction fills menuItems with fixed
 * entries chosen by tutorial configuration, country code and anonymous state. Callers then pass
 * further items to addMenuItem, which sets each item's type from its id through mapIdType (or its
 * subtype) and inserts it just after home. removeCokeFmSectionIfNecessary drops the COKE_FM entry
 * once a LIVE entry is present, and sortMenu reorders by CustomMenuItem's compareTo. Calling
 * initDefaultMenuItems again discards every added item.
 */
package com.torravio.forme.app.managers.menu

import android.content.res.Resources

import com.torravio.forme.R
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.data.preferences.Preferences
import com.torravio.forme.domain.model.menu.CustomMenuItem
import com.torravio.forme.domain.model.menu.MenuType

class FormeMenu(
        private val configurationManager: ConfigurationManager,
        private val preferences: Preferences,
        private val resources: Resources) {

    /**
     * The list is public and mutable, so callers see and can change the same instance this class
     * edits.
     */
    val menuItems: MutableList<CustomMenuItem> = ArrayList()

    companion object {
        private const val MENU_BUBBLES_ID = "bubbles"
        private const val MENU_LIVE_ID = "live"
        private const val MENU_FM_ID = "cokefm"
        private const val MENU_GLUPS_ID = "glup"
        private const val MENU_COMPARTI_ID = "ShareEmotion"
        private const val MENU_SOCIAL_ID = "social"
        private const val MENU_NOTIFICATIONS_ID = "notifications"
        private const val MENU_REFERENCED_ID = "referred"
        private const val MENU_LIVE_URL = "live_url"
    }

    /**
     * Ids missing here become DEFAULT in prepareMenuItem, unless the subtype is glup.
     */
    private val mapIdType: HashMap<String, MenuType> = hashMapOf(
            MENU_BUBBLES_ID to MenuType.BUBBLES,
            MENU_FM_ID to MenuType.COKE_FM,
            MENU_LIVE_ID to MenuType.LIVE,
            MENU_GLUPS_ID to MenuType.GLUP,
            MENU_COMPARTI_ID to MenuType.COMPARTI,
            MENU_SOCIAL_ID to MenuType.SOCIAL,
            MENU_NOTIFICATIONS_ID to MenuType.NOTIFICATIONS,
            MENU_REFERENCED_ID to MenuType.REFERENCED,
            MENU_LIVE_URL to MenuType.LIVE_URL)

    init { initDefaultMenuItems() }

    fun initDefaultMenuItems() {
        val exit = CustomMenuItem.Builder()
                .setModuleActivated(true)
                .setType(MenuType.EXIT)
                .setMenu(resources.getString(R.string.menu_exit))
                .build()
        val home = CustomMenuItem.Builder()
                .setModuleActivated(true)
                .setType(MenuType.HOME)
                .setMenu(resources.getString(R.string.menu_home))
                .build()
        val settings = CustomMenuItem.Builder()
                .setModuleActivated(true)
                .setType(MenuType.SETTINGS)
                .setMenu(resources.getString(R.string.menu_settings))
                .build()
        val tutorial = CustomMenuItem.Builder()
                .setModuleActivated(true)
                .setType(MenuType.TUTORIAL)
                .setMenu(resources.getString(R.string.menu_tutorial))
                .build()
        val legalTerms = CustomMenuItem.Builder()
                .setModuleActivated(true)
                .setType(MenuType.LEGAL_TERMS)
                .setMenu(resources.getString(R.string.menu_legal_terms))
                .build()
        val liveUrl = CustomMenuItem.Builder()
                .setModuleActivated(true)
                .setType(MenuType.LIVE_URL)
                .setMenu(resources.getString(R.string.menu_live))
                .build()

        // Clearing first lets repeated calls rebuild from scratch. Example: a non-anonymous user
        // in PA with the tutorial active gets home, tutorial, live, legal terms, exit, settings.
        // An anonymous user elsewhere without the tutorial gets home, legal terms, exit.
        menuItems.clear()
        menuItems.add(home)
        if(configurationManager.isTutorialActive()) {
            menuItems.add(tutorial)
        }
        // Upper-casing makes "pa" match too.
        val countryCode = preferences.getCountryCode().toUpperCase()
        if(countryCode == "PA" && !preferences.isAnonymous())
            menuItems.add(liveUrl)
        menuItems.add(legalTerms)
        menuItems.add(exit)
        if(!preferences.isAnonymous()) {
            menuItems.add(settings)
        }
    }

    /**
     * Inserting at index 1 keeps home first and puts newer items ahead of older ones: adding A
     * then B gives home, B, A. It relies on home being present, since add(1) on an empty list
     * throws. Duplicates are found with CustomMenuItem equality, and DEFAULT items are never
     * added.
     */
    fun addMenuItem(menuItem: CustomMenuItem) {
        prepareMenuItem(menuItem)
        val notAddedYet = !menuItems.contains(menuItem)
        val notDefault = menuItem.type != MenuType.DEFAULT
        if (notAddedYet && notDefault) {
            // REFERENCED is added only for non-anonymous users and COKE_FM only when active; any
            // other mapped type is always added.
            if (menuItem.type == MenuType.REFERENCED) {
                addIfIsNotAnon(1, menuItem)
            }
            else if(menuItem.type == MenuType.COKE_FM) {
                if(menuItem.isActive) menuItems.add(1, menuItem)
            }
            else if(menuItem.type != MenuType.DEFAULT){
                menuItems.add(1, menuItem)
            }
        }
    }

    private fun prepareMenuItem(menuItem: CustomMenuItem) {
        // Nullable because a map lookup is nullable; containsKey ensures a non-null value here.
        var menuType: MenuType? = MenuType.DEFAULT
        if (mapIdType.containsKey(menuItem.id)) {
            menuType = mapIdType[menuItem.id]
        } else if (menuItem.subtype == MENU_GLUPS_ID) {
            menuType = MenuType.GLUP
        }
        // The type is overwritten on every call, even for an item already in the list.
        menuItem.type = menuType
    }

    private fun addIfIsNotAnon(index: Int, menuItem: CustomMenuItem) {
        if (!preferences.isAnonymous()) {
            menuItems.add(index, menuItem)
        }
    }

    fun removeCokeFmSectionIfNecessary() {
        // Only the first COKE_FM entry is removed, and only when some entry has type LIVE.
        if (isLiveInMenu()) {
            removeCokeFmSection()
        }
    }

    private fun isLiveInMenu(): Boolean {
        return menuItems.asSequence().map {
            o -> o.type }.contains(MenuType.LIVE)
    }

    private fun removeCokeFmSection() {
        menuItems.firstOrNull { it.type == MenuType.COKE_FM }
                ?.let { menuItems.remove(it) }
    }

    fun sortMenu() {
        // Order comes wholly from compareTo; the sort is stable, so items that compare equal keep
        // their insertion order.
        menuItems.sortWith(Comparator { item, rhs -> item.compareTo(rhs) })
    }
}
