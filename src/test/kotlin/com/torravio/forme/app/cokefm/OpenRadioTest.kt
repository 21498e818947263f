/*
 * Tests of the radio menu entry across countries: the READ_PHONE_STATE request, the RadioFragment
 * with its station arguments, the web player in Panama, and the not-enabled dialog in Bolivia.
 * shown reads whatever fragment fills the content frame. The tests that open the native radio end
 * with plays, which waits until the RxRadio taken from Koin reports that it is playing.
 */
package com.torravio.forme.app.cokefm

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.fm.mx.ui.RadioFragment
import com.galrevik.fm.mx.utils.RxRadio
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.home.HomeActivity
import com.torravio.forme.app.navigation.FragmentNavigation
import com.torravio.forme.app.webview.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Shadows.shadowOf

/** Open the radio, from the launcher with a logged-in user. */
@RunWith(AppTestRunner::class)
class OpenRadioTest {

    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.content_frame)

    /** The radio plays: its listening timer then runs on this test's looper, not on the next test's. */
    private fun plays() = AppTest.waitUntil { StandAloneContext.koinContext.get<RxRadio>().isPlaying }

    @Test
    fun theMenuAsksForThePhoneStateAndOpensTheRadioWithTheConfiguredStation() {
        val home = AppTest.home()
        AppTest.tapMenu(home, "Radio")

        // Robolectric records the permission request instead of showing a system prompt. So the
        // test grants the permission on the shadow application and delivers the answer to the
        // activity itself.
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), asked.requestedPermissions.toList())
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        AppTest.waitUntil { shown(home) is RadioFragment }
        val station = shown(home)!!.requireArguments()
        // The station id, country code and download address are checked together. The address is
        // built from the stub server's URL.
        assertEquals(listOf("1", "PE", AppTest.server.url() + "/web/radio-app"),
            listOf("ID_STATION", "CODE_COUNTRY", "URL_DOWNLOAD").map { station.getString(it) })
        plays()
    }

    @Test
    fun refusedThenAllowedTheRadioOpensOnce() {
        val home = AppTest.home("GT")
        AppTest.tapMenu(home, "Radio")
        val refused = shadowOf(home).lastRequestedPermission
        // Answering the first request with a denial leaves no radio open, so the second tap has to
        // ask again.
        home.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        AppTest.tapMenu(home, "Radio")
        val asked = shadowOf(home).lastRequestedPermission
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        AppTest.waitUntil { shown(home) is RadioFragment }
        // Idling the main looper runs anything still queued from either attempt before the count.
        // The count must be exactly one RadioFragment.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, home.supportFragmentManager.fragments.count { it is RadioFragment })
        plays()
    }

    @Test
    fun inPanamaTheWebPlayerOpens() {
        val home = AppTest.home("PA")
        // Granting before the tap means no request comes up, so the tap goes straight to the web
        // player.
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        AppTest.tapMenu(home, "Radio")

        AppTest.waitUntil { shown(home) is WebFragment }
        // The web page's address must be the constant kept in FragmentNavigation.
        assertEquals(FragmentNavigation.PANAMA_RADIO_URL, shown(home)!!.requireArguments().getString("KEY_URL"))
    }

    @Test
    fun theLinkToADisabledRadioShowsTheNotEnabledDialog() {
        val home = AppTest.home("BO")
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The home's tenth widget links to forme://cokefm; Bolivia's configuration has no radio module.
        AppTest.waitUntil { home.findViewById<RecyclerView>(R.id.rvWidgets) != null }
        AppTest.row(home.findViewById(R.id.rvWidgets), 9).performClick()

        // The dialog shares its message with the disabled-bubbles dialog.
        assertEquals(home.getString(R.string.bubbles_disabled_dialog_message), AppTest.dialogText(home))
    }
}
