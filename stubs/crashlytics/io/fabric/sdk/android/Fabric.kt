// Stand-in for the Fabric API, which no registry serves: only the members this app calls.
package io.fabric.sdk.android

import android.content.Context

import com.crashlytics.android.Crashlytics

object Fabric {

    /** Nothing to start: the Crashlytics stand-in writes to android.util.Log from the first call. */
    @JvmStatic
    fun with(context: Context, vararg kits: Crashlytics) {
    }
}
