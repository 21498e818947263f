/*
 * Builds the notification shown for each incoming push on the channel "forme_id". Title and text
 * come from the message's HTML-converted header and body. An optional view action is built from
 * the payload's "l" link, and a big picture or a large icon is loaded when the message has their
 * URLs. Sound, vibration and cancel handling are added to the built Notification after build.
 */
package com.torravio.forme.app.managers.pushwoosh

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.torravio.forme.R
import com.pushwoosh.notification.PushMessage
import com.pushwoosh.notification.PushwooshNotificationFactory

class NotificationFactory : PushwooshNotificationFactory() {

    companion object {
        const val CHANNEL_ID = "forme_id"
    }

    override fun onGenerateNotification(pushMessage: PushMessage): Notification? {
        // No notification is produced, and null is returned, when there is no application context.
        return applicationContext?.let { context ->
            return NotificationCompat.Builder(context, CHANNEL_ID).run {
                // The launcher bitmap is only the default large icon, and a message with a large
                // icon URL replaces it further down.
                setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
                setContentTitle(getContentFromHtml(pushMessage.header))
                setContentText(getContentFromHtml(pushMessage.message))
                setSmallIcon(R.drawable.ic_notification_icon)
                setAutoCancel(true)
                setStyle(NotificationCompat.BigTextStyle().bigText(getContentFromHtml(pushMessage.message)))

                addRemoteActions(this, pushMessage)

                // A big picture replaces the big-text style, and its summary line shows the
                // message text instead.
                if (pushMessage.bigPictureUrl != null) {
                    val bitmap = getBigPicture(pushMessage)
                    setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(getContentFromHtml(pushMessage.message))
                    )
                } else {
                    setStyle(NotificationCompat.BigTextStyle().bigText(getContentFromHtml(pushMessage.message)))
                }
                val iconBackgroundColor = pushMessage.iconBackgroundColor

                // The icon background is tinted only when the message carries a colour, and
                // otherwise the builder keeps its default.
                if (iconBackgroundColor != null) {
                    setColor(iconBackgroundColor)
                }
                if (pushMessage.largeIconUrl != null) {
                    val icon = getLargeIcon(pushMessage)
                    setLargeIcon(icon)
                }
                build()
            }.apply {
                addSound(this, pushMessage.sound)
                addVibration(this, pushMessage.vibration)
                addCancel(this)
            }
        }
    }

    private fun addRemoteActions(notification: NotificationCompat.Builder, pushMessage: PushMessage?) {
        // A null message becomes an empty bundle, so no action is added.
        val bundle = pushMessage?.toBundle() ?: Bundle()
        if (bundle.containsKey("l")) {
            val uri = bundle.getString("l")
            val parsedUri = Uri.parse(uri)
            // The action has no icon (0) and a fixed label. Tapping it opens the "l" link with
            // ACTION_VIEW through a PendingIntent whose request code is 0.
            val action = NotificationCompat.Action(
                0,
                "ForMe!", PendingIntent.getActivity(
                    applicationContext, 0, Intent(
                        Intent.ACTION_VIEW,
                        parsedUri
                    ), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            notification.addAction(action)
        }
    }
}
