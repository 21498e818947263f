/*
 * Checks the side menu's rows in order, with a badge marker on the notifications row, and that
 * tapping that row puts NotificationsFragment in the content frame.
 */
package com.torravio.forme.app.menu

import android.view.View
import android.widget.TextView
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.notifications.NotificationsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The side menu, from the launcher with a logged-in user. */
@RunWith(AppTestRunner::class)
class SideMenuTest {

    @Test
    fun theModulesAndFixedEntriesShowWithTheNotificationsBadgeAndATapOpensItsSection() {
        val home = AppTest.home()

        // Each row becomes its title, plus " (badge)" when its badge view is visible, so one list
        // comparison checks order, titles and badges together. For example, the notifications row
        // reads "Notificaciones (badge)".
        val rows = AppTest.menuRows(home) {
            it.findViewById<TextView>(R.id.tv_title).text.toString() +
                if (it.findViewById<View>(R.id.iv_badge).visibility == View.VISIBLE) " (badge)" else ""
        }
        assertEquals(listOf("Inicio", "Burbujas", "Invita a tus amigos", "Radio", "Glups", "Música", "Comparte",
            "Notificaciones (badge)", "Redes", "Mi perfil", "Términos y condiciones", "Tutorial", "Cerrar sesión"), rows)

        AppTest.tapMenu(home, "Notificaciones")
        AppTest.waitUntil { home.supportFragmentManager.findFragmentById(R.id.content_frame) is NotificationsFragment }
    }
}
