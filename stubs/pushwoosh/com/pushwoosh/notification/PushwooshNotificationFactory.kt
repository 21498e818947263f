// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.notification

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings

import androidx.core.text.HtmlCompat

import java.io.IOException
import java.net.URL

/**
 * Builds the notification shown for a push (see PushReceiver). The app names its subclass in the
 * manifest's application meta-data "com.pushwoosh.notification_factory".
 */
abstract class PushwooshNotificationFactory {

    var applicationContext: Context? = null
        internal set

    /** The notification for the push, or null to show none. */
    abstract fun onGenerateNotification(pushMessage: PushMessage): Notification?

    protected fun getContentFromHtml(content: String?): CharSequence? =
        content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    protected fun getBigPicture(pushMessage: PushMessage): Bitmap? = download(pushMessage.bigPictureUrl)

    protected fun getLargeIcon(pushMessage: PushMessage): Bitmap? = download(pushMessage.largeIconUrl)

    /** Plays the raw resource named by sound, or the default notification sound. */
    protected fun addSound(notification: Notification, sound: String?) {
        val context = applicationContext
        if (sound.isNullOrEmpty() || context == null) return
        val id = context.resources.getIdentifier(sound.substringBeforeLast('.'), "raw", context.packageName)
        notification.sound =
            if (id != 0) Uri.parse("android.resource://${context.packageName}/$id")
            else Settings.System.DEFAULT_NOTIFICATION_URI
    }

    protected fun addVibration(notification: Notification, vibration: Boolean) {
        if (vibration) notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
    }

    protected fun addCancel(notification: Notification) {
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
    }

    private fun download(url: String?): Bitmap? =
        try {
            url?.let { URL(it).openStream().use(BitmapFactory::decodeStream) }
        } catch (e: IOException) {
            null
        }
}
