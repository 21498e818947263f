/*
 * Contract for each analytics backend; AnalyticsEventTracker calls init once when it is built and
 * forwards every other call unchanged.
 */
package com.torravio.forme.app.managers.analytics

import android.app.Activity
import android.content.Context

interface ReporterListener {

    fun init()
    fun sendScreen(activity: Activity, screenName: String)
    fun sendEvent(tagEvent: String, mapParams: Map<String, String>? = null)
    fun setUserId(userId: String)
    fun startSession(context: Context)
    fun endSession(context: Context)
    fun setState(state: String)
}
