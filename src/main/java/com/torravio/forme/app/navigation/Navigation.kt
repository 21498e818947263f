/*
 * Turns navigation requests from the UI into Android intents, fills their extras under the
 * companion's keys and starts the target activity, either plainly or for a result with one of the
 * companion's request codes. Several destinations are gated by domain interactors. Their
 * Observable is subscribed through execute, and the callback either starts the activity or passes
 * SectionNotEnabledError or IsAnonymousError to the attached ErrorView. Some destinations check
 * two gates in a chain: the feature flag first, then whether the user is anonymous. Callers attach
 * an ErrorView to receive those errors and call detach when leaving, which cancels pending checks
 * so no late navigation happens.
 */
package com.torravio.forme.app.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.galrevik.forme.R
import com.torravio.forme.app.address.ConfirmAddressActivity
import com.torravio.forme.app.acceptterms.AcceptTermsActivity
import com.torravio.forme.app.bubbles.history.HistoryActivity
import com.torravio.forme.app.bubbles.info.BubblesInfoActivity
import com.torravio.forme.app.bubbles.rewards.RewardDetailsActivity
import com.torravio.forme.app.bubbles.rules.BubblesRulesActivity
import com.torravio.forme.app.fullticket.FullticketActivity
import com.torravio.forme.app.glups.pincode.GlupsPincodeActivity
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.login.LoginActivity
import com.torravio.forme.app.main.MainActivity
import com.torravio.forme.app.maintenance.MaintenanceModeActivity
import com.torravio.forme.app.noconnection.NoConnectionActivity
import com.torravio.forme.app.notifications.details.NotificationDetailsActivity
import com.torravio.forme.app.pincode.PincodeActivity
import com.torravio.forme.app.poll.PollActivity
import com.torravio.forme.app.register.RegisterActivity
import com.torravio.forme.app.scan.ScanActivity
import com.torravio.forme.app.selectcountry.SelectCountryActivity
import com.torravio.forme.app.splash.SplashActivity
import com.torravio.forme.app.terms.LegalTermsActivity
import com.torravio.forme.app.tutorial.TutorialActivity
import com.torravio.forme.app.vuforia.VuforiaActivity
import com.torravio.forme.app.webview.WebActivity
import com.torravio.forme.app.youtube.YouTube2Activity
import com.torravio.forme.app.youtube.YouTubeActivity
import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.IsBubblesEnabled
import com.torravio.forme.domain.interactors.IsGlupsEnabled
import com.torravio.forme.domain.interactors.IsNotificationsEnabled
import com.torravio.forme.domain.interactors.IsScanEnabled
import com.torravio.forme.domain.interactors.IsTutorialEnabled
import com.torravio.forme.domain.interactors.ShowTermsAndConditionsWarning
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.error.IsAnonymousError
import com.torravio.forme.domain.model.error.SectionNotEnabledError
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.domain.model.login.LoginRequestFacebook
import com.torravio.forme.presentation.base.ErrorView
import com.torravio.forme.presentation.model.LegalTermsParams
import com.torravio.forme.presentation.model.WebParams
import com.torravio.forme.presentation.model.YouTubeParams
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import timber.log.Timber

/**
 * The interactors are only ever used through execute, so every gated destination is asynchronous:
 * the activity starts when the interactor emits, not when the goTo method returns.
 */
class Navigation(
    private val isAnonymous: IsAnonymous,
    private val isGlupsEnabled: IsGlupsEnabled,
    private val isBubblesEnabled: IsBubblesEnabled,
    private val showTermsAndConditionsWarning: ShowTermsAndConditionsWarning,
    private val isScanEnabled: IsScanEnabled,
    private val isNotificationsEnabled: IsNotificationsEnabled,
    private val isTutorialEnabled: IsTutorialEnabled) : KoinComponent {

    /**
     * Resolved by Koin under the name "mainThread" lazily, on the first execute call, and used
     * only as the subscribeOn scheduler.
     */
    private val mainThread: Scheduler by inject("mainThread")
    /**
     * Holds every gate subscription so detach can cancel them all at once; clear keeps the
     * container usable, so attach and further navigation still work after a detach.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Null until attach is called and again after detach; every error report uses a safe call, so
     * a rejected gate is silently dropped while no view is attached.
     */
    private var errorView: ErrorView? = null

    fun goToSelectCountryActivity(activity: Activity) {
        // The caller's onActivityResult must compare against REQUEST_SELECT_COUNTRY to pick up the
        // chosen country.
        activity.startActivityForResult(Intent(activity, SelectCountryActivity::class.java), REQUEST_SELECT_COUNTRY)
    }

    fun openMarket(activity: Activity) {
        val packageName = activity.packageName
        // First tries the market scheme, which only an installed store app can resolve; without
        // one, startActivity throws ActivityNotFoundException and the catch opens the same
        // package's store page in a browser instead.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // If nothing handles the web URL either, the exception from this second call leaves
            // the method uncaught.
            activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)))
        }

    }

    fun goToMain(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    /**
     * Passes all five LegalTermsParams fields, including the viewport flag, and starts without a
     * result, unlike goToAnonymousLegalTerms.
     */
    fun goToLegalTerms(activity: Activity, legalTermsParams: LegalTermsParams) {
        val intent = Intent(activity, LegalTermsActivity::class.java)
        intent.putExtra(KEY_URL, legalTermsParams.url)
        intent.putExtra(KEY_USERHASH, legalTermsParams.userHash)
        intent.putExtra(KEY_CHECK_ENABLED, legalTermsParams.checkEnabled)
        intent.putExtra(KEY_SEND_ACCEPTANCE, legalTermsParams.sendAcceptance)
        intent.putExtra(KEY_VIEWPORT_ENABLED, legalTermsParams.viewPortEnabled)
        activity.startActivity(intent)
    }

    fun goToAnonymousLegalTerms(activity: Activity, legalTermsParams: LegalTermsParams) {
        val intent = Intent(activity, LegalTermsActivity::class.java)
        intent.putExtra(KEY_URL, legalTermsParams.url)
        intent.putExtra(KEY_USERHASH, legalTermsParams.userHash)
        intent.putExtra(KEY_CHECK_ENABLED, legalTermsParams.checkEnabled)
        intent.putExtra(KEY_SEND_ACCEPTANCE, legalTermsParams.sendAcceptance)
        // Started for a result so the caller can react under REQUEST_LEGAL_TERMS_ANON; the
        // viewport flag is not passed on this path.
        activity.startActivityForResult(intent, REQUEST_LEGAL_TERMS_ANON)
    }

    fun goToHome(activity: Activity) {
        activity.startActivity(Intent(activity, HomeActivity::class.java))
    }

    fun goToRegister(activity: Activity) {
        activity.startActivity(Intent(activity, RegisterActivity::class.java))
    }

    /**
     * Carries the Facebook login data into registration so the form can be prefilled; each field
     * goes under its own KEY_ constant and a null field is stored as a null extra.
     */
    fun goToRegister(activity: Activity, loginRequest: LoginRequestFacebook) {
        val intent = Intent(activity, RegisterActivity::class.java)
        intent.putExtra(KEY_USER_ID, loginRequest.fuid)
        intent.putExtra(KEY_ACCESS_TOKEN, loginRequest.accessToken)
        intent.putExtra(KEY_BIRTHDAY, loginRequest.birthday)
        intent.putExtra(KEY_EMAIL, loginRequest.email)
        intent.putExtra(KEY_FIRST_NAME, loginRequest.first_name)
        intent.putExtra(KEY_GENDER, loginRequest.gender)
        intent.putExtra(KEY_LAST_NAME, loginRequest.last_name)
        activity.startActivity(intent)
    }

    fun goToLogin(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    fun goToAcceptTerms(activity: Activity, userHash: String, url: String) {
        // Reuses goToLegalTerms with all three boolean flags set to true, so this is the full
        // acceptance flow with viewport enabled.
        goToLegalTerms(activity, LegalTermsParams(url, userHash, true, true, true))
    }

    fun goToVuforia(activity: Activity, name: String? = null, id: String? = null, actionId: String? = null) {
        // Starts only when IsScanEnabled emits true; a false value reports SectionNotEnabledError
        // instead.
        execute(isScanEnabled) { finish ->
            if (finish) {
                val intent = Intent(activity, VuforiaActivity::class.java)
                // Null and empty strings are both skipped, so the receiver sees the extra as
                // absent rather than blank.
                if (!name.isNullOrEmpty()) intent.putExtra(KEY_NAME, name)
                if (!id.isNullOrEmpty()) intent.putExtra(KEY_WIDGETID, id)
                if (!actionId.isNullOrEmpty()) intent.putExtra(KEY_ACTIONID, actionId)
                activity.startActivityForResult(intent, REQUEST_VUFORIA)
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }

    fun goToScanner(activity: Activity, name: String? = null, id: String? = null, actionId: String? = null, shareable: Boolean? = null) {
        execute(isScanEnabled) { finish ->
            if (finish) {
                val intent = Intent(activity, ScanActivity::class.java)
                if (!name.isNullOrEmpty()) intent.putExtra(KEY_NAME, name)
                if (!id.isNullOrEmpty()) intent.putExtra(KEY_WIDGETID, id)
                if (!actionId.isNullOrEmpty()) intent.putExtra(KEY_ACTIONID, actionId)
                // Shareable is written only when given, so a null argument leaves the receiver on
                // its own default.
                if (shareable != null) intent.putExtra(KEY_SHAREABLE, shareable)

                activity.startActivityForResult(intent, REQUEST_SCAN)
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }

    fun goToMaintenanceMode(activity: Activity, text: String? = null, textTitle: String? = null, imageUrl: String? = null) {
        val intent = Intent(activity, MaintenanceModeActivity::class.java)
        // Only null values are skipped here; an empty string is still stored, unlike the
        // isNullOrEmpty checks in the scan methods.
        text?.let { intent.putExtra(KEY_MAINTENANCE_TEXT, it) }
        textTitle?.let { intent.putExtra(KEY_MAINTENANCE_TITLE, it) }
        imageUrl?.let { intent.putExtra(KEY_MAINTENANCE_IMAGE, it) }
        // Started for a result so the caller can retry under REQUEST_MAINTENANCE_MODE once the
        // screen closes.
        activity.startActivityForResult(intent, REQUEST_MAINTENANCE_MODE)
    }

    fun goToNoConnection(activity: Activity, text: String? = null) {
        val intent = Intent(activity, NoConnectionActivity::class.java)
        text?.let { intent.putExtra(KEY_CONNECTION_TEXT, it) }
        // Started for a result; the caller handles REQUEST_NO_CONNECTION to resume after
        // connectivity returns.
        activity.startActivityForResult(intent, REQUEST_NO_CONNECTION)
    }

    fun goToWebActivity(activity: Activity, webParams: WebParams) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra(KEY_URL, webParams.url)
        intent.putExtra(KEY_NAME, webParams.name)
        intent.putExtra(KEY_NEEDS_DEVICETOKEN, webParams.needsDeviceToken)
        intent.putExtra(KEY_SHAREABLE, webParams.shareable)
        intent.putExtra(KEY_STREAMING, webParams.streaming)
        intent.putExtra(KEY_LANDSCAPE, webParams.landscape)
        activity.startActivity(intent)
    }

    /**
     * Plain-URL shortcut that titles the page with the app_name string and turns off device token,
     * sharing, streaming and landscape.
     */
    fun goToWebActivity(activity: Activity, url: String?) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra(KEY_URL, url)
        intent.putExtra(KEY_NAME, activity.getString(R.string.app_name))
        intent.putExtra(KEY_NEEDS_DEVICETOKEN, false)
        intent.putExtra(KEY_SHAREABLE, false)
        intent.putExtra(KEY_STREAMING, false)
        intent.putExtra(KEY_LANDSCAPE, false)
        activity.startActivity(intent)
    }

    fun goToSplash(activity: Activity) {
        activity.startActivity(Intent(activity, SplashActivity::class.java))
    }

    fun share(activity: Activity, title: String, text: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = TEXT_PLAIN
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Wraps the send intent in the system chooser so the user picks the target app each time,
        // with title as the chooser heading.
        activity.startActivity(Intent.createChooser(intent, title))
    }

    fun goToFullticket(activity: Activity, historyData: HistoryData) {
        val intent = Intent(activity, FullticketActivity::class.java)
        // HistoryData goes in as one object extra, and FullticketActivity reads it back under
        // KEY_HISTORYDATA.
        intent.putExtra(KEY_HISTORYDATA, historyData)
        activity.startActivityForResult(intent, REQUEST_DETAIL_FULLTICKET)
    }

    fun goToView(activity: Activity, link: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun customShare(activity: Activity, text: String, sendTo: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = TEXT_PLAIN
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Uses the sorted custom chooser rather than the plain one, with sendTo as its title.
        activity.startActivity(generateCustomChooserIntent(activity, intent, sendTo))
    }

    fun customShareWithImage(activity: Activity, title: String, text: String?, fromFile: Uri?, sendTo: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_STREAM, fromFile)
        activity.startActivity(generateCustomChooserIntent(activity, intent, sendTo))
    }

    // Builds a chooser with one explicit intent per app able to handle the prototype, sorted by app label
    private fun generateCustomChooserIntent(activity: Activity, prototype: Intent, sendTo: String): Intent {
        val targetedShareIntents = ArrayList<Intent>()
        val intentMetaInfo = ArrayList<HashMap<String, String>>()
        var chooserIntent: Intent
        // Matching uses only action and type, so extras of the prototype do not narrow the set of
        // apps found.
        val intent = Intent(prototype.action)
        intent.type = prototype.type
        val resInfo = activity.packageManager.queryIntentActivities(intent, 0)
        if (!resInfo.isEmpty()) {
            for (resolveInfo in resInfo) {
                val info = HashMap<String, String>()
                info[PACKAGENAME] = resolveInfo.activityInfo.packageName
                info[CLASSNAME] = resolveInfo.activityInfo.name
                // The label is the user-visible app name and is used only as the sort key.
                info[SIMPLANAME] = resolveInfo.activityInfo.loadLabel(activity.packageManager).toString()
                intentMetaInfo.add(info)
            }
            if (!intentMetaInfo.isEmpty()) {
                // A missing label sorts as an empty string, so it lands first; labels "B", "A",
                // "C" end up in the order A, B, C.
                intentMetaInfo.sortWith(Comparator { o1, o2 ->
                    (o1[SIMPLANAME] ?: "").compareTo(o2[SIMPLANAME] ?: "")
                })

                for (metaInfo in intentMetaInfo) {
                    // Cloning keeps every extra of the prototype, and setClassName then pins each
                    // copy to one exact activity.
                    val targetedShareIntent = prototype.clone() as Intent
                    targetedShareIntent.setPackage(metaInfo[PACKAGENAME])
                    targetedShareIntent.setClassName(metaInfo[PACKAGENAME] ?: "", metaInfo[CLASSNAME] ?: "")
                    targetedShareIntents.add(targetedShareIntent)
                }
                val chooserTitle = sendTo
                // The last sorted entry becomes the chooser's main intent and the rest go in as
                // initial intents; with A, B, C, the entry for C is the main intent and A and B
                // are the initial intents.
                chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(targetedShareIntents.size - 1), chooserTitle)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray<Parcelable>())
                return chooserIntent
            }
        }

        // Reached when no activity resolves the bare intent; the system chooser then shows its own
        // empty or default result for the prototype.
        chooserIntent = Intent.createChooser(prototype, sendTo)
        return chooserIntent
    }

    fun goToVideoGlups(activity: Activity, youTubeParams: YouTubeParams) {
        // Videos in this section play only while IsGlupsEnabled emits true; otherwise
        // SectionNotEnabledError is reported.
        execute(isGlupsEnabled) { canRedeem ->
            if (canRedeem) {
                goToYouTube(activity, youTubeParams)
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }

    fun goToYouTube(activity: Activity, youTubeParams: YouTubeParams) {
        // API level 17 and above get YouTube2Activity; level 16 and below fall back to
        // YouTubeActivity, and both receive the same extras.
        val intent = if (Build.VERSION.SDK_INT > 16) {
            Intent(activity, YouTube2Activity::class.java)
        } else {
            Intent(activity, YouTubeActivity::class.java)
        }
        intent.putExtra(KEY_CODE, youTubeParams.code)
        intent.putExtra(KEY_ID, youTubeParams.id)
        intent.putExtra(KEY_SHAREABLE, youTubeParams.shareable)
        intent.putExtra(KEY_STREAMING, youTubeParams.streaming)
        // The video title travels under KEY_NAME and the media URL under KEY_URL, the same keys
        // the web screen reads.
        intent.putExtra(KEY_NAME, youTubeParams.title)
        intent.putExtra(KEY_LENGTH, youTubeParams.length)
        intent.putExtra(KEY_URL, youTubeParams.mediaUrl)
        activity.startActivity(intent)
    }

    fun goToEmail(activity: Activity, email: String) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "application/octet-stream"
        // EXTRA_EMAIL expects a string array, so the single address is wrapped in a one-element
        // array.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        activity.startActivity(i)
    }

    fun goToDial(activity: Activity, url: String) {
        // The Uri string is passed through unchanged, so it must already be a dial URI for the
        // dialer to prefill the number.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
    }

    fun goToTutorial(activity: Activity) {
        // A disabled tutorial is not treated as an error here: the user is routed straight to Home
        // instead.
        execute(isTutorialEnabled) {
            if (it) {
                val intent = Intent(activity, TutorialActivity::class.java)
                activity.startActivity(intent)
            } else {
                goToHome(activity)
            }
        }
    }

    fun goToNotificationDetails(activity: Activity, actionData: ActionData) {
        // Two chained checks: the notifications flag is checked first, and only on true is
        // IsAnonymous subscribed; each check reports its own error type on rejection.
        execute(isNotificationsEnabled) { canViewNotificationDetails ->
            if (canViewNotificationDetails) {
                // This inner subscription is added to the same composite, so detach also cancels
                // it if it is still pending.
                execute(isAnonymous) { isUserAnonymous ->
                    if (isUserAnonymous) {
                        errorView?.manageError(IsAnonymousError())
                    } else {
                        val intent = Intent(activity, NotificationDetailsActivity::class.java)
                        intent.putExtra(KEY_ACTION_DATA, actionData)
                        activity.startActivityForResult(intent, REQUEST_NOTIFICATION_DETAILS)
                    }
                }
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }

    fun goToRewardDetails(activity: Activity, rewardId: String, stepId: Int, rcId: String) {
        // Gated like notification details, but by IsBubblesEnabled: the feature flag comes first,
        // then anonymous users are rejected.
        execute(isBubblesEnabled) {
            if (it) {
                execute(isAnonymous) { isUserAnonymous ->
                    if (isUserAnonymous) {
                        errorView?.manageError(IsAnonymousError())
                    } else {
                        val intent = Intent(activity, RewardDetailsActivity::class.java)
                        intent.putExtra(KEY_REWARD_ID, rewardId)
                        intent.putExtra(KEY_REWARD_STEP_ID, stepId)
                        intent.putExtra(KEY_RC_ID, rcId)
                        activity.startActivity(intent)
                    }
                }
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }


    fun goToRewardDetails(activity: Activity, rewardId: String, stepId: Int) {
        // Callers without an rc id get the literal "0", so RewardDetailsActivity always finds
        // KEY_RC_ID set.
        goToRewardDetails(activity, rewardId, stepId, "0")
    }

    fun goToRewardsHistory(activity: Activity) {
        activity.startActivity(Intent(activity, HistoryActivity::class.java))
    }

    fun goToBubblesInfo(activity: Activity) {
        activity.startActivity(Intent(activity, BubblesInfoActivity::class.java))
    }

    fun goToPincode(activity: Activity) {
        // Same two-step gate as reward details: IsBubblesEnabled, then IsAnonymous, before
        // PincodeActivity opens.
        execute(isBubblesEnabled) {
            if (it) {
                execute(isAnonymous) { isUserAnonymous ->
                    if (isUserAnonymous) {
                        errorView?.manageError(IsAnonymousError())
                    } else {
                        val intent = Intent(activity, PincodeActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }

    fun goToConfirmAddress(activity: Activity){
        val intent = Intent(activity, ConfirmAddressActivity::class.java)
        // Started for a result; the caller listens for REQUEST_ADDRESS to learn whether the
        // address was confirmed.
        activity.startActivityForResult(intent, REQUEST_ADDRESS)
    }

    fun goToShare(activity: Activity, shareText: String, sendTo: String){
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = TEXT_PLAIN
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        activity.startActivity(Intent.createChooser(intent, sendTo))
    }

    fun goToPoll(activity: Activity, pollId: String){
        // Only the anonymity gate applies here; no feature flag is checked for polls.
        execute(isAnonymous) { isUserAnonymous ->
            if (isUserAnonymous) {
                errorView?.manageError(IsAnonymousError())
            } else {
                val intent = Intent(activity, PollActivity::class.java)
                intent.putExtra(KEY_POLL_ID, pollId)
                activity.startActivity(intent)
            }
        }
    }

    fun goToGlupsPincode(activity: Activity, widgetId: String, imageUrl: String, last: Int){
        // KEY_ID here carries the widget id and KEY_URL the image URL, reusing keys that other
        // screens read with other meanings.
        execute(isGlupsEnabled) { canRedeem ->
            if (canRedeem) {
                val intent = Intent(activity, GlupsPincodeActivity::class.java)
                intent.putExtra(KEY_ID, widgetId)
                intent.putExtra(KEY_URL, imageUrl)
                intent.putExtra(KEY_GLUPS_LAST, last)
                activity.startActivity(intent)
            } else {
                errorView?.manageError(SectionNotEnabledError())
            }
        }
    }

    fun goToRules(activity: Activity){
        activity.startActivity(Intent(activity, BubblesRulesActivity::class.java))
    }

    fun goToShowTermsAndCondsWarning(activity: Activity){
        // Nothing happens when the interactor emits false; the terms screen opens only when a
        // warning is due, and its result comes back under REQUEST_ACCEPT_TERMS_CR.
        execute(showTermsAndConditionsWarning) { show ->
            if (show) {
                val intent = Intent(activity, AcceptTermsActivity::class.java)
                activity.startActivityForResult(intent, REQUEST_ACCEPT_TERMS_CR)
            }
        }
    }

    /**
     * Replaces any previously attached view; passing null has the same effect on error reporting
     * as detach, but keeps pending checks alive.
     */
    fun attach(errorView: ErrorView?) {
        this.errorView = errorView
    }

    fun detach() {
        // Disposing pending gate checks before dropping the view stops a late emission from
        // starting an activity for a screen that is going away.
        compositeDisposable.clear()
        errorView = null
    }

    private fun <T : Any> execute(interactor: Interactor<T>, onNext: (T) -> Unit) {
        // Builds a fresh Observable from the interactor on every call, so each navigation runs the
        // check anew.
        val observable = interactor.build()
        execute(observable, onNext)
    }

    private fun <T : Any> execute(observable: Observable<T>, onNext: (T) -> Unit) {
        compositeDisposable.add(
                observable.subscribeOn(mainThread)
                        .subscribe(Consumer { onNext(it) }, Consumer { Timber.e(it) }))
    }

    companion object {
        const val TEXT_PLAIN = "text/plain"
        /**
         * Map keys used only inside generateCustomChooserIntent to hold each resolved activity's
         * package, class and label.
         */
        const val PACKAGENAME = "packageName"
        const val CLASSNAME = "className"
        const val SIMPLANAME = "simpleName"
        /**
         * Request codes 1 to 10 are distinct so one onActivityResult can tell the returning
         * screens apart; a new code must not reuse an existing value.
         */
        const val REQUEST_SELECT_COUNTRY = 1
        const val REQUEST_NO_CONNECTION = 2
        const val REQUEST_DETAIL_FULLTICKET = 3
        const val REQUEST_LEGAL_TERMS_ANON = 4
        const val REQUEST_SCAN = 5
        const val REQUEST_VUFORIA = 6
        const val REQUEST_ADDRESS = 7
        const val REQUEST_NOTIFICATION_DETAILS = 8
        const val REQUEST_MAINTENANCE_MODE = 9
        const val REQUEST_ACCEPT_TERMS_CR = 10
        /**
         * Receiving activities must read extras through these constants, not by name, since some
         * values differ from their names, such as KEY_USERHASH and KEY_SEND_ACCEPTANCE.
         */
        const val KEY_URL = "KEY_URL"
        const val KEY_NAME = "KEY_NAME"
        const val KEY_CODE = "KEY_CODE"
        const val KEY_ID = "KEY_ID"
        const val KEY_NEEDS_DEVICETOKEN = "KEY_NEEDS_DEVICETOKEN"
        const val KEY_WIDGETID = "KEY_WIDGETID"
        const val KEY_STREAMING = "KEY_STREAMING"
        const val KEY_SHAREABLE = "KEY_SHAREABLE"
        const val KEY_HISTORYDATA = "KEY_HISTORYDATA"
        const val KEY_LANDSCAPE = "KEY_LANDSCAPE"
        const val KEY_LENGTH = "KEY_LENGTH"
        const val KEY_USERHASH = "KEY_BY_USER"
        const val KEY_SEND_ACCEPTANCE = "KEY_SEND_RESULT"
        const val KEY_CHECK_ENABLED = "KEY_CHECK_ENABLED"
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        const val KEY_LAST_NAME = "KEY_LAST_NAME"
        const val KEY_FIRST_NAME = "KEY_FIRST_NAME"
        const val KEY_BIRTHDAY = "KEY_BIRTHDAY"
        const val KEY_EMAIL = "KEY_EMAIL"
        const val KEY_GENDER = "KEY_GENDER"
        const val KEY_CONNECTION_TEXT = "KEY_CONNECTION_TEXT"
        const val KEY_REWARD_ID = "KEY_REWARD_ID"
        const val KEY_REWARD_STEP_ID = "KEY_REWARD_STEP_ID"
        const val KEY_REWARD_DETAILS = "KEY_REWARD_DETAILS"
        const val KEY_ACTION_DATA = "KEY_ACTION_DATA"
        const val KEY_ACTIONID = "KEY_ACTIONID"
        const val KEY_RC_ID = "KEY_RC_ID"
        const val KEY_POLL_ID = "KEY_POLL_ID"
        const val KEY_GLUPS_LAST = "KEY_GLUPS_LAST"
        const val KEY_VIEWPORT_ENABLED = "KEY_VIEWPORT_ENABLED"
        const val KEY_MAINTENANCE_TEXT = "KEY_MAINTENANCE_TEXT"
        const val KEY_MAINTENANCE_TITLE = "KEY_MAINTENANCE_TITLE"
        const val KEY_MAINTENANCE_IMAGE = "KEY_MAINTENANCE_IMAGE"
    }
}
