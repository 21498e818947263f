/*
 * Sends each analytics call to every reporter in the list, in list order. Each reporter is
 * initialised once, when the tracker is built, before any other call reaches it. With an empty
 * list every method does nothing. An exception from one reporter ends the loop, and the reporters
 * after it miss that call.
 */
package com.torravio.forme.app.managers.analytics

import android.app.Activity
import android.content.Context

class AnalyticsEventTracker(private val reporters: List<ReporterListener>) {

  init {
    for (reporterListener in reporters) {
      reporterListener.init()
    }
  }

  fun tagScreen(activity: Activity, screenName: String) {
    for (reporterListener in reporters) {
      reporterListener.sendScreen(activity, screenName)
    }
  }

  fun sendEvent(tagEvent: String, mapParams: Map<String, String>? = null) {
    for (reporterListener in reporters) {
      reporterListener.sendEvent(tagEvent, mapParams)
    }
  }

  fun setUserId(userId: String) {
    for (reporterListener in reporters) {
      reporterListener.setUserId(userId)
    }
  }

  fun startSession(context: Context) {
    for (reporterListener in reporters) {
      reporterListener.startSession(context)
    }
  }

  fun endSession(context: Context) {
    for (reporterListener in reporters) {
      reporterListener.endSession(context)
    }
  }

  fun setState(state: String) {
    for (reporterListener in reporters) {
      reporterListener.setState(state)
    }
  }
}
