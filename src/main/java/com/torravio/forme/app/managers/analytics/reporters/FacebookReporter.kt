/*
 * Turns selected app event tags into Facebook App Events through an AppEventsLogger built in init.
 * sendEvent sends registration tags to the standard completed-registration event, sends login tags
 * as plain named events, and sends two more tags as named events with parameters. Any other tag is
 * dropped. Until init has run with a live application, the logger is null and every log call is
 * skipped.
 */
package com.torravio.forme.app.managers.analytics.reporters

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.torravio.forme.app.managers.analytics.ReporterListener
import java.lang.ref.WeakReference

class FacebookReporter(private val weakReference: WeakReference<Application>) :
        ReporterListener {

    private var logger: AppEventsLogger? = null

    override fun init() {
        weakReference.get()?.let {
            logger = AppEventsLogger.newLogger(it)
        }
    }

    override fun sendEvent(tagEvent: String, mapParams: Map<String, String>?) {
        // The three tag groups do not overlap, so at most one branch fires per call.
        if (tagEvent == "REGISTRO_EMAIL_FIN"
                || tagEvent == "REGISTRO_FACEBOOK_FIN") {
            facebookRegisterEvent(tagEvent)
        }

        if (tagEvent == "LOGIN_EMAIL_FIN"
                || tagEvent == "LOGIN_FACEBOOK") {
            facebookEvent(tagEvent)
        }

        if (tagEvent == "BUBBLES_ADD_BUBBLES_PINCODE"
                || tagEvent == "ABRIR_HOME") {
            facebookEvent(tagEvent, mapParams)
        }
    }

    /**
     * Uses the tag itself as the registration method, so REGISTRO_FACEBOOK_FIN is logged as a
     * completed registration with method REGISTRO_FACEBOOK_FIN.
     */
    private fun facebookRegisterEvent(mode: String) {
        val parameters = Bundle()
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, mode)
        logger?.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters)
    }

    private fun facebookEvent(eventName: String) {
        logger?.logEvent(eventName)
    }

    // Falls back to a plain event when there are no params or no logger
    private fun facebookEvent(eventName: String, params: Map<String, String>?) {
        params?.let {
            val parameters = Bundle()
            // Each map entry becomes a string extra in the Bundle under the same key.
            it.keys.forEach { key ->
                parameters.putString(key, params[key])
            }
            logger?.logEvent(eventName, parameters)
        } ?: run {
            facebookEvent(eventName)
        }
    }

    override fun sendScreen(activity: Activity, screenName: String) {}

    override fun setState(state: String) {}

    override fun setUserId(userId: String) {}

    override fun endSession(context: Context) {}

    override fun startSession(context: Context) {}
}
