/*
 * Forwards events, screen names, the user id and a State user property to Firebase Analytics,
 * gated by ConfigurationManager flags. init gets the FirebaseAnalytics instance only when Firebase
 * analytics is enabled. The other methods reach it through ?., so they log nothing if init has not
 * run, if the flag was off at that time, or if the application was already gone.
 */
package com.torravio.forme.app.managers.analytics.reporters

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.torravio.forme.app.managers.analytics.ReporterListener
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import timber.log.Timber

class FirebaseReporter(private val weakReference: WeakReference<Application>, private val configurationManager: ConfigurationManager) : ReporterListener {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun init() {

        if (configurationManager.isFirebaseAnalyticsEnabled()) {
            weakReference.get()?.let {
                firebaseAnalytics = FirebaseAnalytics.getInstance(it)
            }
        }
    }

    override fun sendEvent(tagEvent: String, mapParams: Map<String, String>?) {
        // The flag is checked on every call, so turning it off later stops events even though the
        // instance stays set.
        if (configurationManager.isFirebaseAnalyticsEnabled()) {
            val bundle = Bundle()

            mapParams?.let {
                it.keys.forEach { key ->
                    bundle.putString(key, it[key])
                }
            }

            firebaseAnalytics?.logEvent(tagEvent, bundle)
            // This Timber line logs even when the instance is null and nothing reached Firebase.
            Timber.d(tagEvent)
        }
    }

    override fun sendScreen(activity: Activity, screenName: String) {
        if (configurationManager.isTagManagerEnabled() &&
                configurationManager.isFirebaseAnalyticsEnabled()) {
            firebaseAnalytics?.setCurrentScreen(activity, screenName, null)
            Timber.d(screenName)
        }
    }

    override fun setState(state: String) {
        // Unlike events and screens, these setters ignore the configuration flags and depend only
        // on whether init created the instance.
        firebaseAnalytics?.setUserProperty("State", state)
    }

    override fun setUserId(userId: String) {
        firebaseAnalytics?.setUserId(userId)
    }

    override fun endSession(context: Context) {}

    override fun startSession(context: Context) {}
}
