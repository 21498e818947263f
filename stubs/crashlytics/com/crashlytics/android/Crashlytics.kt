// Stand-in for the Crashlytics API, which no registry serves: only the members this app calls.
// No crash reports are sent: what the app reports is written to android.util.Log.
package com.crashlytics.android

import android.util.Log

class Crashlytics {

    companion object {
        private const val TAG = "Crashlytics"

        @JvmStatic
        fun log(msg: String) {
            Log.i(TAG, msg)
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            Log.e(TAG, throwable.toString(), throwable)
        }
    }
}
