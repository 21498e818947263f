// Stand-in for the YouTube Android Player API, which no registry serves: only the members this app
// calls. The stand-in player always initialises, so SUCCESS is its only result.
package com.google.android.youtube.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

enum class YouTubeInitializationResult {
    SUCCESS;

    val isUserRecoverableError: Boolean get() = false

    fun getErrorDialog(activity: Activity, requestCode: Int): Dialog =
        AlertDialog.Builder(activity).setMessage(name).create()
}
