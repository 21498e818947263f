/*
 * Checks the share button in two states. With the radio open and the track known, taps eventually
 * bring up a chooser listing the one app registered in setUp for plain-text ACTION_SEND. Picking
 * that app starts an intent with a hashtag subject and a text built from the track. On a bare
 * fragment whose share data has not arrived, a tap only shows a toast.
 */
package com.galrevik.fm.mx.ui

import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.galrevik.fm.mx.RadioTestSupport
import com.galrevik.fm.mx.RadioTestSupport.Companion.waitUntil
import com.galrevik.fm.mx.fm_mx.R
import com.galrevik.fm.mx.views.CircularTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

// Share what is playing.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareTest {

    private lateinit var radio: RadioTestSupport

    @Before
    fun setUp() {
        radio = RadioTestSupport()
        // An app on the device that takes shared text.
        val chat = ComponentName("com.example.chat", "com.example.chat.ShareActivity")
        // Robolectric's package manager starts with no such app, so one activity with an
        // ACTION_SEND text/plain filter is registered to give the chooser an entry.
        shadowOf(radio.app.packageManager).apply {
            addActivityIfNotPresent(chat)
            addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        }
    }

    @After
    fun tearDown() {
        radio.stop()
    }

    @Test
    fun theChooserSharesTheHashtagAndTheLink() {
        val (fragment, _) = radio.openRadio("MX")
        val container = fragment.requireView().findViewById<ViewGroup>(R.id.rlCircularTextContainer)
        waitUntil("the track is known") {
            (container.getChildAt(0) as? CircularTextView)?.strText == "Estás escuchando  Coca-Cola For Me"
        }
        val share = fragment.requireView().findViewById<ImageView>(R.id.imgShare)

        // redes.txt comes in on its own; until then a tap only says there is nothing to share.
        waitUntil("the chooser") { share.performClick(); ShadowAlertDialog.getLatestAlertDialog() != null }
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Exactly one entry: the app registered in setUp.
        assertEquals(1, chooser.listView.adapter.count)
        shadowOf(chooser).clickOnItem(0)

        // Picking the entry starts the activity at once, and the activity's shadow keeps the
        // started intent for these checks.
        val sent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.example.chat.ShareActivity", sent.component?.className)
        assertEquals("#RadioForMe", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        // The text embeds the rotating text's string as it stands, double space included.
        assertEquals("Escuchando a Estás escuchando  Coca-Cola For Me en Coca-Cola FM https://twitter.com/formeradio",
            sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun beforeTheShareDataArrivesThereIsNothingToShare() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is built by hand on a bare activity, with no RadioTestSupport and no
        // waitUntil, so the main looper does not run before the tap.
        val fragment = RadioFragment.newInstance(
            RadioViewModel("Radio", "5", "MX", "México", "", false, null, null, null, null, "es"), null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // redes.txt's reply is handled on the main thread, which has not run yet.
        fragment.requireView().findViewById<ImageView>(R.id.imgShare).performClick()
        assertEquals("Aún no hay contenido para compartir", ShadowToast.getTextOfLatestToast())
    }
}
