// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.notification

import android.content.Context
import android.content.Intent

/**
 * Receives the app's pushes (see PushReceiver). The app names its subclass in the manifest's
 * application meta-data "com.pushwoosh.notification_service_extension".
 */
open class NotificationServiceExtension {

    var applicationContext: Context? = null
        internal set

    /** Returns true when the push was handled here, so that no notification is shown for it. */
    open fun onMessageReceived(pushMessage: PushMessage?): Boolean = false

    /** Called when the push's notification is opened: starts the launcher activity with the push's data. */
    open fun startActivityForPushMessage(pushMessage: PushMessage?) {
        val context = applicationContext ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        pushMessage?.let { intent.putExtras(it.toBundle()) }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
