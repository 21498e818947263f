/*
 * HomeActivity is the main drawer screen. On creation it sets up the drawer toggle, builds the web
 * and home action managers, and hands optional notification history and the anonymous-access flag
 * to the presenter. The presenter calls back through the HomeView methods, which either swap
 * fragments through fragmentNavigation or start other screens through the inherited navigation
 * helper. The action managers and the menu, tutorial and Coke fragments use the listener methods
 * in the same way. fragmentNavigation is attached in onCreate and onStart and detached in onStop.
 * Pending loyalty requests are sent on resume, and loyalty is cleared on destroy.
 */
package com.torravio.forme.app.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat

import com.galrevik.fm.mx.ui.interfaces.CokeParentListener
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseFragment
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.base.views.AnonymousView
import com.torravio.forme.app.dialogs.ConfirmDialog
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.app.managers.actionmanager.ActionManager
import com.torravio.forme.app.managers.actionmanager.ActionManagerFactory
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.logout.LogoutManager
import com.torravio.forme.app.managers.loyalty.Loyalty
import com.torravio.forme.app.managers.menu.MenuManager
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.app.managers.pushwoosh.PushwooshManager
import com.torravio.forme.app.menu.MenuFragment
import com.torravio.forme.app.navigation.FragmentNavigation
import com.torravio.forme.app.tutorial.TutorialFragment
import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.configuration.ModuleData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.home.HomePresenter
import com.torravio.forme.presentation.home.HomeView
import com.torravio.forme.presentation.lastPathSegment
import com.torravio.forme.presentation.model.WebParams
import com.torravio.forme.presentation.model.YouTubeParams

import java.net.URI

import kotlinx.android.synthetic.main.activity_home_menu.*

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.property

/**
 * Implements the presenter view and several listener interfaces, so the presenter, action
 * managers, tutorial, Coke fragment and menu all call back into this one activity.
 */
class HomeActivity : BaseToolbarActivity<HomePresenter>(), HomeView,
        ActionManagerFactory.WebActionListener,
        ActionManagerFactory.HomeActionListener,
        TutorialFragment.TutorialListener,
        CokeParentListener,
        MenuManager.MenuManagerListener {

    private val logoutManager by inject<LogoutManager>()
    private val presenter by inject<HomePresenter>()
    /**
     * Koin property, read lazily on first use; passed to both action managers and to the Coke FM
     * fragment.
     */
    private val deviceId by property<String>("PROPERTY_DEVICEID")
    private val language by property<String>("PROPERTY_LANGUAGE")
    private val actionManagerFactory by inject<ActionManagerFactory>()
    private val loyalty by inject<Loyalty>()
    private val configurationManager by inject<ConfigurationManager>()
    private val pushwooshManager by inject<PushwooshManager>()
    private val fragmentNavigation by inject<FragmentNavigation>()

    /**
     * Both managers stay null until onCreate builds them, so manage(url) returns false and
     * manage(historyData) does nothing before that.
     */
    private var webActionManager: ActionManager? = null
    private var homeActionManager: ActionManager? = null

    override fun bindPresenter(): HomePresenter = presenter

    /**
     * Left empty; all setup happens in onCreate.
     */
    override fun onBegin() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_menu)

        // Notification extras are read only on a fresh launch; when the activity is recreated with
        // saved state, a notification link is not handled a second time.
        val historyData = if (savedInstanceState == null) getHistoryDataFromNotifications() else null

        // The ok and cancel system strings serve as the drawer's open and close descriptions.
        val toggle = ActionBarDrawerToggle(this, drawerLayout,
                toolbar, android.R.string.ok, android.R.string.cancel)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        fragmentNavigation.attach(this)

        // Tinting happens after the toggle is created, because the toggle puts the navigation icon
        // on the toolbar; the elvis throws NullPointerException if the toolbar or its icon is
        // absent.
        val drawable = toolbar?.navigationIcon
        drawable?.setColorFilter(ContextCompat.getColor(this, R.color.navigationIconColor), PorterDuff.Mode.SRC_ATOP)
                ?: throw NullPointerException()

        webActionManager = actionManagerFactory.webActionManager(this, deviceId)
        homeActionManager = actionManagerFactory.homeActionManager(this, deviceId)

        // Called after both action managers exist, so presenter callbacks such as
        // manage(historyData) find homeActionManager set.
        presenter.init(historyData, configurationManager.allowAnonymous())
        presenter.sendTags()
    }

    /**
     * Example: type EXTERNAL_WEB opens the url at once and returns null; no type with url "x"
     * returns history with one action whose link is "x"; both empty returns null.
     */
    private fun getHistoryDataFromNotifications(): HistoryData? {
        // The default value together with the elvis turns a missing extras bundle or a missing key
        // into an empty string.
        val url = intent.extras?.getString("url", "") ?: ""
        val type = intent.extras?.getString("type", "") ?: ""
        var history: HistoryData? = null

        // EXTERNAL_WEB opens the url straight away, even when it is empty, and produces no history
        // for the presenter.
        if (type.isNotEmpty() && type == "EXTERNAL_WEB") {
            openView(url)
        } else if (url.isNotEmpty()) {
            val actionData = listOf(ActionData(link = url))
            history = HistoryData(actions = Action(actionData))
            }

        return history
    }

    /**
     * Re-attaches navigation because onStop detaches it; analytics sessions are paired the same
     * way.
     */
    override fun onStart() {
        super.onStart()
        analyticsEventTracker.startSession(this)
        fragmentNavigation.attach(this)
    }

    override fun onStop() {
        super.onStop()
        analyticsEventTracker.endSession(this)
        fragmentNavigation.detach()
    }

    override fun onResume() {
        super.onResume()
        presenter.sendLoyaltyPendingRequests()
    }

    override fun goToShowTermsAndCondsWarning() {
        navigation.goToShowTermsAndCondsWarning(this)
    }

    /**
     * Loyalty state is cleared only after the base class has finished its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        loyalty.clear()
    }

    override fun showPincodeEmptyError() {
        showPincodeError(getString(R.string.bubbles_ingresa_pincode))
    }

    override fun showPincodeError(message: String) {
        RichAlertDialog(this, message, RichAlertDialog.TypeMessage.ERROR, false, null).show()
    }

    /**
     * finishAffinity closes every activity in the task before login starts, so back cannot return
     * to home.
     */
    override fun goToLogin() {
        finishAffinity()
        navigation.goToLogin(this)
    }

    override fun goToHome(historyData: HistoryData?) {
        fragmentNavigation.openHome(supportFragmentManager, screenWidth, historyData)
    }

    /**
     * Forwards the grant results to permissionManager, which is what triggers callbacks such as
     * the one in openCokeFm.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onClickNotification(historyData: HistoryData?) {
        presenter.manage(historyData)
    }

    /**
     * Registration uses the same presenter.onLogout path as the logout dialog and the anonymous
     * alert.
     */
    override fun onRegister() {
        presenter.onLogout()
    }

    override fun showLogoutDialog() {
        // Cancel does nothing; only accept leads to logout.
        ConfirmDialog.newInstance().setInfo(getString(R.string.logout_confirm), object : ConfirmDialog.OnClickDialogListener {
            override fun onClickCancel() {
            }

            override fun onClickAccept() {
                presenter.onLogout()
            }
        }).show(this)
    }

    override fun openVuforia(name: String?, id: String, actionId: String) {
        navigation.goToVuforia(this, name, id, actionId)
    }

    /**
     * The fragment tagged TAG_FRAGMENT gets the first chance; if it returns true, the back press
     * is consumed and nothing else runs.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.fragments.firstOrNull { fragment ->
            fragment.tag == "TAG_FRAGMENT"
        } as? BaseFragment<*>
        if (fragment == null || !fragment.onBackPressed()) {
            whenBackIsPressed()
        }
    }

    /**
     * The order matters: an open drawer closes first; any back stack entry sends the user home
     * instead of popping one entry; only with neither does the activity take default back
     * handling.
     */
    private fun whenBackIsPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)

        } else if (supportFragmentManager.backStackEntryCount > 0) {
            goToHome(null)

        } else {
            super.onBackPressed()
        }
    }

    override fun hideLoading() {
        pbLoading?.hide()
    }

    override fun showLoading() {
        pbLoading?.show()
    }

    /**
     * The points count is formatted into the success message, e.g. 50 gives bubbles_add_success
     * with 50.
     */
    override fun registerPincodeSuccess(pointsAdded: Int) {
        presenter.refreshBubbles()

        RichAlertDialog(this, getString(R.string.bubbles_add_success, pointsAdded), RichAlertDialog.TypeMessage.NOTIFICATION, false, null).show()
    }

    /**
     * RESULT_OK re-initialises the presenter with the history returned under KEY_HISTORYDATA,
     * which may be null; any other result finishes the activity only for request codes 2 and 9.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            presenter.init(data?.getParcelableExtra("KEY_HISTORYDATA"), configurationManager.allowAnonymous())

        } else if (requestCode == 2 || requestCode == 9) {
            finish()
        }

    }

    /**
     * The as? cast makes this a no-op when the menu container holds no MenuFragment.
     */
    override fun loadMenu(menu: List<ModuleData>) {
        (supportFragmentManager.findFragmentById(com.galrevik.forme.R.id.menu) as? MenuFragment)?.loadMenu(menu)
    }

    /**
     * The order is: logout, splash, the delete broadcast to other components, then finishAffinity
     * to close the whole task.
     */
    override fun logout() {
        logoutManager.logout(this, configurationManager.isCheckNotificationsEnabled(), pushwooshManager)
        navigation.goToSplash(this)
        sendBroadcast(Intent("com.galrevik.fm.mx.delete"))
        finishAffinity()
    }

    //ActionManagerFactory.HomeActionListener
    override fun manage(historyData: HistoryData) {
        // Does nothing while homeActionManager is null.
        homeActionManager?.manage(historyData)
    }

    override fun sendLoyaltyPendingRequests() {
        loyalty.executePendingRequests()
    }

    //ActionManagerFactory.WebActionListener
    override fun openScanner(name: String, shareable: Boolean, id: String, actionId: String) {
        navigation.goToScanner(this, name, id, actionId, shareable)
    }

    override fun openVideoGlups(youTubeParams: YouTubeParams) {
        navigation.goToVideoGlups(this, youTubeParams)
    }

    override fun openYouTube(youTubeParams: YouTubeParams) {
        navigation.goToYouTube(this, youTubeParams)
    }

    override fun openView(url: String) {
        navigation.goToView(this, url)
    }

    override fun openWebActivity(webParams: WebParams) {
        navigation.goToWebActivity(this, webParams)
    }

    /**
     * Logs BUBBLES_DETALLE before navigating; the one-argument overload uses step 1.
     */
    override fun openRewardDetails(id: String, step: Int) {
        sendEvent("BUBBLES_DETALLE")
        navigation.goToRewardDetails(this, id, step)
    }

    override fun openRewardDetails(id: String) {
        openRewardDetails(id, 1)
    }

    override fun openNotificationDetails(actionData: ActionData) {
        navigation.goToNotificationDetails(this, actionData)
    }

    override fun openPoll(pollId: String) {
        navigation.goToPoll(this, pollId)
    }

    /**
     * Returns false while webActionManager is null, otherwise whatever the manager returns.
     */
    override fun manage(url: String) = webActionManager?.manage(url) ?: false

    override fun initializeActionBarOnlyLogo() {
        toolbar?.initializeActionBarOnlyLogo()
    }

    override fun initializeActionBar(title: String) {
        toolbar?.initializeActionBar(title)
    }

    override fun openDial(link: String) {
        navigation.goToDial(this, link)
    }

    override fun openEmail(email: String) {
        navigation.goToEmail(this, email)
    }

    override fun openPincode() {
        sendEvent("BUBBLES_ADD_BUBBLES")
        navigation.goToPincode(this)
    }

    /**
     * Passes widgetId, imageUrl and last through unchanged.
     */
    override fun goToGlupsPincode(widgetId: String, imageUrl: String, last: Int) {
        navigation.goToGlupsPincode(this, widgetId, imageUrl, last)
    }

    override fun openMicrosite(id: String) {
        fragmentNavigation.openMicrosite(supportFragmentManager, id, screenWidth)
    }

    override fun openGlups(id: String?, title: String?) {
        fragmentNavigation.openGlups(supportFragmentManager, id, title, screenWidth)
        sendEvent("CLICK_GLUPS")
    }

    /**
     * A null menu falls back to the bubbles_title string; the click event is sent after the
     * fragment opens.
     */
    override fun openBubbles(menu: String?) {
        fragmentNavigation.openBubbles(supportFragmentManager, menu ?: getString(R.string.bubbles_title), screenWidth)
        sendEvent("CLICK_BUBBLES")
    }

    override fun openBubblesCategory(categoryId: String) {
        fragmentNavigation.openBubblesCategory(supportFragmentManager, getString(R.string.bubbles_title), screenWidth, categoryId)
    }

    override fun openSettings(editable: Boolean) {
        sendEvent("CLICK_PERFIL")
        fragmentNavigation.openProfile(supportFragmentManager, editable)
    }

    override fun openHome() {
        sendEvent("CLICK_HOME")
        goToHome(null)
    }

    /**
     * A null or empty link is ignored. Otherwise the link is parsed with URI.create, which throws
     * on a malformed string, and what lastPathSegment returns is used as the microsite id.
     */
    override fun openLive(link: String?) {
        link?.let {
            if (it.isNotEmpty()) {
                val uri = URI.create(it)
                openMicrosite(uri.lastPathSegment())
            }
        }
    }

    override fun openLiveUrl(menu: String?) {
        // menu is passed on as given, together with a fixed player URL.
        fragmentNavigation.openWebFragment(supportFragmentManager, menu, "https://media.example/player/player_pa/")
    }

    override fun openLegalTerms() {
        sendEvent("CLICK_TyC")
        fragmentNavigation.openLegalTerms(supportFragmentManager)
    }

    /**
     * A null title becomes an empty string; the same applies in openReferenced.
     */
    override fun openTutorial(title: String?) {
        sendEvent("CLICK_TUTORIAL")
        fragmentNavigation.openTutorial(supportFragmentManager, title ?: "")
    }

    override fun openReferenced(title: String?) {
        fragmentNavigation.goToReferenced(supportFragmentManager, title ?: "")
    }

    //region COCKE LISTENERS
    override fun openCokeFm() {
        // Asks for READ_PHONE_STATE under request code 2. Only a grant logs the screen and opens
        // the Coke FM fragment with loyalty, deviceId and language; no denial callback is
        // overridden here.
        permissionManager.checkPermissions(this, 2, object : PermissionManager.PermissionsCallback {
            override fun onPermissionsGranted() {
                sendScreen("COCKEFM_SCREEN")
                fragmentNavigation.openCokeFm(supportFragmentManager, loyalty, deviceId, language)
            }
        }, arrayOf(Manifest.permission.READ_PHONE_STATE))
    }

    //endregion
    override fun openNotifications(menu: String?) {
        // A null menu falls back to the notifications_title string.
        fragmentNavigation.openNotifications(supportFragmentManager, menu ?: getString(R.string.notifications_title), screenWidth)
    }

    override fun openWebActivity(url: String) {
        navigation.goToWebActivity(this, url)
    }

    override fun openSocial(menu: String?, link: String?) {
        sendEvent("CLICK_REDES_SOCIALES")
        fragmentNavigation.openSocial(supportFragmentManager, menu, link)
    }

    override fun openSocialNetworks() {
        fragmentNavigation.openSocialNetworks(supportFragmentManager)
    }

    override fun openComparti(menu: String?, link: String?) {
        fragmentNavigation.openComparti(supportFragmentManager, menu, link)
    }

    /**
     * Goes through presenter.logout, not the onLogout used by the dialogs.
     */
    override fun exit() {
        sendEvent("CLICK_SALIR")
        presenter.logout()
    }

    override fun closeMenu() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Choosing login calls presenter.onLogout; cancel only dismisses.
     */
    override fun showAnonymousAlert(module: ModuleData) {
        anonView.show(module, object : AnonymousView.OnAnonymousListener {
            override fun onGoToLogin() {
                presenter.onLogout()
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Notification tags follow the configuration's check-notifications flag.
     */
    override fun updateTags() {
        pushwooshManager.updateTags(configurationManager.isCheckNotificationsEnabled())
    }

    override fun openBubblesSection() {
        // Does nothing unless the configuration enables it; openBubbles(null) then uses the
        // default title.
        if (configurationManager.isOpenBubblesConfigurated()) {
            openBubbles(null)
        }
    }

}
