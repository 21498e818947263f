/*
 * Places the app's screens into the single content container, and gates most of them behind
 * feature-flag and anonymity checks that run as reactive interactors. Each check's result arrives
 * in a callback, which either runs a fragment transaction or reports a domain error to the
 * attached ErrorView. All subscriptions go into one CompositeDisposable, so attach should come
 * before navigation for errors to appear, and detach cancels pending checks. Home replaces the
 * stack, while every other destination is pushed under one shared back-stack name.
 */
package com.torravio.forme.app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.galrevik.fm.mx.ui.RadioFragment
import com.galrevik.fm.mx.ui.RadioViewModel
import com.galrevik.fm.mx.ui.interfaces.CokeEventsListener
import com.torravio.forme.R
import com.torravio.forme.app.bubbles.BubblesFragment
import com.torravio.forme.app.comparti.CompartiFragment
import com.torravio.forme.app.glups.GlupsFragment
import com.torravio.forme.app.microsite.MicrositeFragment
import com.torravio.forme.app.notifications.NotificationsFragment
import com.torravio.forme.app.profile.ProfileFragment
import com.torravio.forme.app.referenced.ReferencedFragment
import com.torravio.forme.app.social.SocialFragment
import com.torravio.forme.app.terms.ReadLegalTermsFragment
import com.torravio.forme.app.tutorial.TutorialFragment
import com.torravio.forme.app.webview.WebFragment
import com.torravio.forme.domain.interactors.GetCookie
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.GetRadioData
import com.torravio.forme.domain.interactors.GetSocialData
import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.IsBubblesEnabled
import com.torravio.forme.domain.interactors.IsGlupsEnabled
import com.torravio.forme.domain.interactors.IsNotificationsEnabled
import com.torravio.forme.domain.interactors.IsRadioEnabled
import com.torravio.forme.domain.interactors.IsReferredEnabled
import com.torravio.forme.domain.interactors.IsSocialEnabled
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.configuration.RadioData
import com.torravio.forme.domain.model.error.IsAnonymousError
import com.torravio.forme.domain.model.error.SectionNotEnabledError
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.ErrorView
import com.torravio.forme.presentation.model.WebParams

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

import timber.log.Timber

class FragmentNavigation(
    private val isAnonymous: IsAnonymous,
    private val isSocialEnabled: IsSocialEnabled,
    private val isRadioEnabled: IsRadioEnabled,
    private val isNotificationsEnabled: IsNotificationsEnabled,
    private val isReferredEnabled: IsReferredEnabled,
    private val isGlupsEnabled: IsGlupsEnabled,
    private val isBubblesEnabled: IsBubblesEnabled,
    private val getCountry: GetCountry,
    private val getRadioData: GetRadioData,
    private val getSocialData: GetSocialData,
    private val getTerms: GetTerms,
    private val getCookie: GetCookie
) : KoinComponent {

    /**
     * Resolved lazily from Koin by the name "mainThread", which is why the class implements
     * KoinComponent; execute subscribes every source on it.
     */
    private val mainThread : Scheduler by inject("mainThread")
    /**
     * Null before attach and after detach; every error report goes through a safe call, so in
     * those windows refusals are silently dropped.
     */
    private var errorView: ErrorView? = null
    /**
     * Cleared rather than disposed in detach, so the same instance keeps accepting subscriptions
     * after a later attach.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Uses openFragment, so pushed screens are popped and home is not added to the back stack
     * itself.
     */
    fun openHome(fragmentManager: FragmentManager, screenWidth: Int, historyData: HistoryData?) {
        openFragment(
                fragmentManager, MicrositeFragment.newInstance(screenWidth, historyData))
    }

    fun goToReferenced(fragmentManager: FragmentManager, title: String?) {
        // When the flag emits false, nothing is opened and SectionNotEnabledError goes to the
        // attached view.
        execute(isReferredEnabled) {
            if (it) {
                openFragmentAddToBackStack(
                        fragmentManager, ReferencedFragment.newInstance(title))
            } else errorView?.manageError(SectionNotEnabledError())
        }
    }

    fun openSocial(fragmentManager: FragmentManager, title: String?, link: String?) {
        // Null title or link becomes an empty string before reaching the fragment.
        openFragmentAddToBackStack(
                fragmentManager, SocialFragment.newInstance(title ?: "", link ?: ""))
    }

    fun openWebFragment(fragmentManager: FragmentManager, menu: String?, url: String) {
        // Every optional web feature is switched off here, and a null menu yields an empty name.
        val webParams = WebParams().apply {
            this.url = url
            this.name = menu ?: ""
            landscape = false
            needsDeviceToken = false
            shareable = false
            streaming = false
        }
        openFragmentAddToBackStack(
                fragmentManager, WebFragment.newInstance(webParams))
    }

    fun openComparti(fragmentManager: FragmentManager, title: String?, url: String?) {
        openFragmentAddToBackStack(
                fragmentManager, CompartiFragment.newInstance(title ?: "", url ?: ""))
    }

    fun openProfile(fragmentManager: FragmentManager, isEditable: Boolean) {
        // Inverted gate: true from isAnonymous refuses the screen, and false opens it.
        execute(isAnonymous) {
            if (it) errorView?.manageError(IsAnonymousError())
            else openFragmentAddToBackStack(fragmentManager, ProfileFragment.newInstance(isEditable))
        }
    }

    fun openBubbles(fragmentManager: FragmentManager, title: String?, screenWidth: Int) {
        // The feature flag is checked first, and isAnonymous is only built when it passes; for
        // example, disabled plus anonymous reports only SectionNotEnabledError.
        execute(isBubblesEnabled) {
            if (it) {
                execute(isAnonymous) {
                    if (it) errorView?.manageError(IsAnonymousError())
                    else openFragmentAddToBackStack(
                            fragmentManager, BubblesFragment.newInstance(title, screenWidth))
                }
            } else errorView?.manageError(SectionNotEnabledError())
        }
    }

    fun openBubblesCategory(fragmentManager: FragmentManager, title: String?, screenWidth: Int, categoryId: String) {
        // Same two-step gate as openBubbles, with the category id passed on to the fragment.
        execute(isBubblesEnabled) {
            if (it) {
                execute(isAnonymous) {
                    if (it) errorView?.manageError(IsAnonymousError())
                    else openFragmentAddToBackStack(
                            fragmentManager, BubblesFragment.newInstance(title, screenWidth, categoryId))
                }
            } else errorView?.manageError(SectionNotEnabledError())
        }
    }

    fun openGlups(fragmentManager: FragmentManager, id: String?, title: String?, screenWidth: Int) {
        execute(isGlupsEnabled) {
            if (it) {
                openFragmentAddToBackStack(
                        fragmentManager, GlupsFragment.newInstance(id, title, screenWidth))
            } else errorView?.manageError(SectionNotEnabledError())
        }
    }

    fun openLegalTerms(fragmentManager: FragmentManager) {
        // No gating; the terms emitted by the interactor are handed straight to the fragment.
        execute(getTerms) {
            openFragmentAddToBackStack(
                    fragmentManager, ReadLegalTermsFragment.newInstance(it))
        }
    }

    fun openTutorial(fragmentManager: FragmentManager, title: String?) {
        // Anonymity does not block the tutorial; the flag is passed into the fragment instead.
        execute(isAnonymous) {
            openFragmentAddToBackStack(
                    fragmentManager, TutorialFragment.newInstance(title, it, false))
        }
    }

    fun openNotifications(supportFragmentManager: FragmentManager, title: String?, screenWidth: Int) {
        // Flag first, then anonymity, as in openBubbles.
        execute(isNotificationsEnabled) {
            if (it) {
                execute(isAnonymous) {
                    if (it) errorView?.manageError(IsAnonymousError())
                    else openFragmentAddToBackStack(
                            supportFragmentManager, NotificationsFragment.newInstance(title, screenWidth))
                }
            } else errorView?.manageError(SectionNotEnabledError())
        }
    }

    fun openSocialNetworks(supportFragmentManager: FragmentManager) {
        // Only when social is enabled is the social data fetched; its title and link then go
        // through openSocial, which blanks nulls.
        execute(isSocialEnabled) {
            if (it) {
                execute(getSocialData) {
                    openSocial(supportFragmentManager, it.title, it.link)
                }
            } else errorView?.manageError(SectionNotEnabledError())
        }
    }

    /**
     * Country is resolved before the radio flag, so the flag is never consulted for the web-player
     * branch.
     */
    private fun openCokeFm(fragmentManager: FragmentManager, cokeEventsListener: CokeEventsListener,
                           radioViewModel: RadioViewModel) {
        execute(getCountry) {
            // Panama gets a web player instead of the native radio
            if (it.code == "PA") {
                // A null menu means the web screen gets an empty name.
                openWebFragment(fragmentManager, null, PANAMA_RADIO_URL)
            } else {
                execute(isRadioEnabled) {
                    if (it) openFragmentAddToBackStack(
                            fragmentManager, RadioFragment.newInstance(radioViewModel, cokeEventsListener))
                    else errorView?.manageError(SectionNotEnabledError())
                }
            }
        }
    }

    /**
     * Public entry for the radio: it builds the view model and then hands off to the private
     * overload for the country and flag checks.
     */
    fun openCokeFm(fragmentManager: FragmentManager, cokeEventsListener: CokeEventsListener,
                   deviceId: String?, language: String) {
        // zip pairs emissions by order and emits only once both sources have emitted; if either
        // errors, the error handler in execute logs it and no screen opens.
        val radioCookie = Observable.zip(
                getRadioData.build(),
                getCookie.build(),
                BiFunction<RadioData, String, Pair<RadioData, String>> {
                    radioData: RadioData,
                    cookie: String
                    ->
                    Pair(
                        radioData, cookie
                    )
                }
        )
        // The base URL is the system property when it is set, or the literal fallback otherwise,
        // and a slash is always appended.
        execute(radioCookie) { pair ->
            val radioViewModel = RadioViewModel(
                    pair.first.title, pair.first.idStation,
                    pair.first.codeCountry, pair.first.country,
                    pair.first.urlDownload, false,
                    System.getProperty("forme.api.url", "https://api.brand-app.example") + "/",
                    "ANDROID_105", pair.second, deviceId, language
            )
            // Radio data and cookie are already fetched at this point, even when the country or
            // flag check later leads elsewhere.
            openCokeFm(fragmentManager, cokeEventsListener, radioViewModel)
        }
    }

    fun openMicrosite(fragmentManager: FragmentManager, id: String, screenWidth: Int) {
        openFragmentAddToBackStack(
                fragmentManager, MicrositeFragment.newInstance(id, screenWidth))
    }

    /**
     * Pops the entries pushed under TAG_STACK inclusively before replacing, so Back from home does
     * not return to earlier screens.
     */
    private fun openFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        fragmentManager.popBackStack(TAG_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragmentManager.beginTransaction().replace(
                R.id.content_frame, fragment, TAG_FRAGMENT).commit()
    }

    /**
     * Replaces the content frame and records the transaction under TAG_STACK, so Back restores the
     * previous screen and openFragment can pop it by name.
     */
    private fun openFragmentAddToBackStack(fragmentManager: FragmentManager, fragment: Fragment) {
        fragmentManager.beginTransaction().replace(
                R.id.content_frame, fragment, TAG_FRAGMENT).addToBackStack(TAG_STACK).commit()
    }

    /**
     * Only one view is held; a second attach replaces the first.
     */
    fun attach(errorView: ErrorView) {
        this.errorView = errorView
    }

    /**
     * Clearing disposes in-flight checks, so their callbacks cannot open fragments or touch a view
     * that has gone.
     */
    fun detach() {
        compositeDisposable.clear()
        errorView = null
    }

    /**
     * build supplies the Observable, and the rest is shared with the Observable overload.
     */
    private fun <T> execute(interactor: Interactor<T>, onNext: (T) -> Unit) {
        execute(interactor.build(), onNext)
    }

    /**
     * Failures are only logged and never shown to the user; onNext runs for each emission, so a
     * source that emits twice triggers two transactions.
     */
    private fun <T> execute(observable: Observable<T>, onNext: (T) -> Unit) {
        val disposable = observable
                .subscribeOn(mainThread)
                .subscribe({ onNext(it) }, { Timber.e(it) })

        compositeDisposable.add(disposable)
    }

    companion object {

        const val KEY_ID = "KEY_ID"
        const val KEY_URL = "KEY_URL"
        const val KEY_STREAMING = "KEY_STREAMING"
        const val KEY_NEEDS_DEVICETOKEN = "KEY_NEEDS_DEVICETOKEN"
        const val KEY_SHAREABLE = "KEY_SHAREABLE"
        const val KEY_NAME = "KEY_NAME"
        const val KEY_TITLE = "KEY_TITLE"
        /**
         * Tag given to whichever fragment currently fills the content frame.
         */
        const val TAG_FRAGMENT = "TAG_FRAGMENT"
        /**
         * Single name shared by every pushed entry, which lets openFragment pop them together.
         */
        private const val TAG_STACK = "TAG_STACK"
        /**
         * Used only by the Panama branch of the radio flow.
         */
        const val PANAMA_RADIO_URL = "https://radio-player.example/player/player_pa/"
    }
}
