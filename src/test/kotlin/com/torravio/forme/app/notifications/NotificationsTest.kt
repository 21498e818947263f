/*
 * Tests the notification list reached from the side menu, the read state it keeps, and a push
 * message that opens the app. openList waits until the list holds two notifications, and unread
 * reports the read marker of those two rows. Read ids live in the app's preferences, which the
 * second test fills before home opens.
 */
package com.torravio.forme.app.notifications

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pushwoosh.notification.PushReceiver
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.bubbles.BubblesFragment
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.notifications.details.NotificationDetailsActivity
import com.torravio.forme.app.webview.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notifications, from the launcher with a logged-in user, and a push. */
@RunWith(AppTestRunner::class)
class NotificationsTest {

    /** Opens the list from the menu and returns it once it shows the server's two notifications. */
    private fun openList(home: HomeActivity): RecyclerView {
        // Each call goes through the menu again, so the second call in the first test reads the
        // list after the detail screen has closed.
        AppTest.tapMenu(home, "Notificaciones")
        AppTest.waitUntil { home.findViewById<RecyclerView>(R.id.rvNotifications)?.adapter?.itemCount == 2 }
        return home.findViewById(R.id.rvNotifications)
    }

    private fun RecyclerView.row(position: Int) = AppTest.row(this, position)

    /**
     * Only rows 0 and 1 are read, matching the two items openList waits for. A visible imageRead
     * counts as unread, and at first both rows show it.
     */
    private fun RecyclerView.unread() = (0..1).map { row(it).findViewById<View>(R.id.imageRead).visibility == View.VISIBLE }

    @Test
    fun aTapOpensTheDetailAndItsLinkAndTheNotificationIsThenRead() {
        val home = AppTest.home()
        val list = openList(home)
        assertEquals(listOf(true, true), list.unread())
        list.row(0).performClick()

        // Tapping the first row must open its detail screen, whose code is checked next.
        val detail = AppTest.next(home) as NotificationDetailsActivity
        assertEquals("FORME-10", detail.findViewById<TextView>(R.id.notificationCode).text.toString())
        detail.findViewById<View>(R.id.linkButton).performClick()
        // The detail screen returns its result to home, and home then starts WebActivity with the
        // server's page in KEY_URL.
        AppTest.returnResult(detail, home)
        val web = AppTest.nextIntent(home)
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(AppTest.server.url() + "/web/tienda", web.getStringExtra("KEY_URL"))

        // After the detail, the first notification reads as read and the second stays unread.
        assertEquals(listOf(false, true), openList(home).unread())
    }

    @Test
    fun withEveryServedNotificationReadTheBadgeGoesAndIdsNoLongerServedAreForgotten() {
        // n0 is stored as read but is not served, so it is dropped from the stored set. n1 and n2
        // remain, and no row shows as unread.
        AppTest.preferences.addNotificationsReaded(setOf("n0", "n1", "n2"))
        val home = AppTest.home()
        // Every row's badge state is collected into a set, so a set holding only false means no
        // row shows a badge.
        assertEquals(setOf(false), AppTest.menuRows(home) { it.findViewById<View>(R.id.iv_badge).visibility == View.VISIBLE }.toSet())
        assertEquals(listOf(false, false), openList(home).unread())
        assertEquals(setOf("n1", "n2"), AppTest.preferences.getNotificationsReaded())
    }

    @Test
    fun aPushOpensTheAppOnItsLink() {
        AppTest.home()
        val app = RuntimeEnvironment.getApplication()
        // Sends the push library's message action to this package with a header, a message and a
        // link in extra l, as a received push would carry them.
        app.sendBroadcast(Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.packageName)
            .putExtra("header", "For Me").putExtra("message", "Tus burbujas te esperan").putExtra("l", "forme://bubbles"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AppTest.waitUntil { notifications.allNotifications.isNotEmpty() }

        // Firing the posted notification's content intent starts an activity. That intent is then
        // launched to check that it opens home on the bubbles section the link names.
        notifications.allNotifications.last().contentIntent.send()
        AppTest.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppTest.start(shadowOf(app).nextStartedActivity) as HomeActivity
        AppTest.waitUntil { home.supportFragmentManager.findFragmentById(R.id.content_frame) is BubblesFragment }
    }
}
