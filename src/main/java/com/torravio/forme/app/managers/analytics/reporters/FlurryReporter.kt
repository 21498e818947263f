/*
 * Reports events and the user id to Flurry through the static FlurryAgent. init builds the agent
 * for the application, turns off location reporting and opens a session. Every later call acts
 * only while FlurryAgent reports an active session, so calls made when it reports none are
 * dropped.
 */
package com.torravio.forme.app.managers.analytics.reporters

import android.app.Activity
import android.app.Application
import android.content.Context
import com.flurry.android.FlurryAgent
import com.torravio.forme.app.managers.analytics.ReporterListener
import java.lang.ref.WeakReference

class FlurryReporter(private val weakReference: WeakReference<Application>) :
        ReporterListener {

    override fun init() {
        weakReference.get()?.let {
            FlurryAgent.Builder().build(it, "YOUR_FLURRY_API_KEY")
            FlurryAgent.setReportLocation(false)
            FlurryAgent.onStartSession(it)
        }
    }

    override fun sendEvent(tagEvent: String, mapParams: Map<String, String>?) {
        if (FlurryAgent.isSessionActive()) {
            // Null parameters use the overload without a map rather than passing an empty map.
            if (mapParams != null) {
                FlurryAgent.logEvent(tagEvent, mapParams)
            } else {
                FlurryAgent.logEvent(tagEvent)
            }
        }
    }

    override fun sendScreen(activity: Activity, screenName: String) {}

    override fun setState(state: String) {}

    override fun setUserId(userId: String) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.setUserId(userId)
        }
    }

    override fun endSession(context: Context) {
        // Ends a session only if one is reported active; otherwise the call does nothing.
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession(context)
        }
    }

    override fun startSession(context: Context) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onStartSession(context)
        }
    }
}
