// Stand-in for the Pushwoosh 5 SDK's push delivery, which no registry serves. There is no push
// service: a push arrives as an ACTION_MESSAGE broadcast to this receiver, with the push's data
// (see PushMessage) as the extras; a test may send it, or call onReceive.
package com.pushwoosh.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.NotificationManagerCompat

import java.util.concurrent.atomic.AtomicInteger

/**
 * ACTION_MESSAGE: a push arrived. Unless the app's NotificationServiceExtension handles it in
 * onMessageReceived, the app's PushwooshNotificationFactory builds its notification, which is
 * posted; opening it sends ACTION_OPEN here.
 * ACTION_OPEN: the push's notification was opened: the extension's startActivityForPushMessage.
 *
 * The extension and factory are the classes (full names) in the application's meta-data
 * "com.pushwoosh.notification_service_extension" and "com.pushwoosh.notification_factory". Without
 * the first the base extension is used; without the second no notification is shown.
 */
class PushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        val pushMessage = PushMessage(intent.extras ?: Bundle())
        val extension = create<NotificationServiceExtension>(app, EXTENSION_KEY) ?: NotificationServiceExtension()
        extension.applicationContext = app
        when (intent.action) {
            ACTION_MESSAGE -> if (!extension.onMessageReceived(pushMessage)) notify(app, pushMessage)
            ACTION_OPEN -> extension.startActivityForPushMessage(pushMessage)
        }
    }

    private fun notify(context: Context, pushMessage: PushMessage) {
        val factory = create<PushwooshNotificationFactory>(context, FACTORY_KEY) ?: return
        factory.applicationContext = context
        val notification = factory.onGenerateNotification(pushMessage) ?: return
        val id = lastId.incrementAndGet()
        if (notification.contentIntent == null) {
            val open = Intent(context, PushReceiver::class.java)
                .setAction(ACTION_OPEN)
                .putExtras(pushMessage.toBundle())
            notification.contentIntent = PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    private fun <T> create(context: Context, key: String): T? {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val className = metaData?.getString(key) ?: return null
        @Suppress("UNCHECKED_CAST")
        return Class.forName(className).getDeclaredConstructor().newInstance() as T
    }

    companion object {
        const val ACTION_MESSAGE = "com.pushwoosh.action.MESSAGE"
        const val ACTION_OPEN = "com.pushwoosh.action.OPEN"

        private const val EXTENSION_KEY = "com.pushwoosh.notification_service_extension"
        private const val FACTORY_KEY = "com.pushwoosh.notification_factory"

        private val lastId = AtomicInteger()
    }
}
