/*
 * Hooks the push library's message handling so that pushes can open HomeActivity. The decision to
 * handle a message depends only on the login state read from the injected Preferences. When a push
 * is tapped, its payload is copied into the activity's extras, with two keys filled in when they
 * are missing.
 */
package com.torravio.forme.app.managers.pushwoosh

import android.content.Intent

import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.data.preferences.Preferences
import com.pushwoosh.notification.NotificationServiceExtension
import com.pushwoosh.notification.PushMessage

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class FormePushwooshReceiver : NotificationServiceExtension(), KoinComponent {

    private val preferences: Preferences by inject()

    override fun onMessageReceived(pushMessage: PushMessage?): Boolean {
        // Returns true for an anonymous or logged-out user and false for a logged-in one, without
        // looking at the message.
        return preferences.isAnonymous() || !preferences.isLogged()
    }

    override fun startActivityForPushMessage(pushMessage: PushMessage?) {
        pushMessage?.let {
            val bundle = pushMessage.toBundle()
            // A missing "type" gets a fixed marker, so the extras always carry a type.
            if (bundle["type"] == null) bundle.putString("type", "PUSHWOOSH_RAW_NOTIFICATION")
            // HomeActivity reads the link under "url"; a Pushwoosh push carries it under "l".
            if (bundle["url"] == null) bundle.getString("l")?.let { bundle.putString("url", it) }
            val intent = Intent(applicationContext, HomeActivity::class.java)
            intent.putExtras(bundle)
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // drops the existing task so that HomeActivity becomes its root.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            applicationContext?.startActivity(intent)
        }
    }
}
