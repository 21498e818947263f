/*
 * Sends analytics events to the AppsFlyer SDK for the application held by a weak reference, but
 * only after a check that combines a dev key test with ConfigurationManager's AppsFlyer flag
 * passes. init must run first to initialise and start tracking. sendEvent then re-checks the same
 * condition on every call. The screen, state, user id and session hooks do nothing.
 */
package com.torravio.forme.app.managers.analytics.reporters

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.torravio.forme.app.managers.analytics.ReporterListener
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import java.lang.ref.WeakReference

class AppsFlyerReporter (private val weakReference: WeakReference<Application>, private val configurationManager: ConfigurationManager) : ReporterListener {

    override fun init() {
        // If the application has already been collected, nothing is set up. initialisation must
        // come before startTracking on the shared instance.
        val application = weakReference.get()

        if (application != null && isAppsFlyerEnabled()) {
            AppsFlyerLib.getInstance().init("", null, application)
            AppsFlyerLib.getInstance().startTracking(application)
        }
    }

    // Enabled only when a dev key is set and the configuration allows it
    private fun isAppsFlyerEnabled(): Boolean {
        return !TextUtils.isEmpty("") && configurationManager.isAppsflyerEnabled()
    }

    override fun sendEvent(tagEvent: String, mapParams: Map<String, String>?) {
        val application = weakReference.get()

        if (isAppsFlyerEnabled()) {
            // Copies the string parameters into the map type that trackEvent takes. A null
            // mapParams gives an empty map, so {"step":"2"} is sent as {"step":"2"} and no params
            // is sent as {}.
            val eventValue = HashMap<String, Any?>()

            mapParams?.let { mapValues ->
                mapValues.keys.forEach { key ->
                    eventValue[key] = mapValues[key]
                }
            }

            AppsFlyerLib.getInstance().trackEvent(application, tagEvent, eventValue)
        }
    }

    override fun sendScreen(activity: Activity, screenName: String) {}

    override fun setState(state: String) {}

    override fun setUserId(userId: String) {}

    override fun endSession(context: Context) {}

    override fun startSession(context: Context) {}
}
