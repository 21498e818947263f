/*
 * Tests of the reward details screen, reached from the bubbles screen, the rewards history or a
 * followed link, through the package's helpers bubbles, bubblesList, row, historyList and follow.
 * The details helpers wait for the body to fill before a test reads it. exchange ticks the terms,
 * taps exchange and accepts the confirm dialog, in that order. One test decodes the QR bitmap with
 * ZXing to check that it encodes the code shown as text. Another walks the address confirmation
 * that a shipped reward asks for and reads the profile edit the stub server received.
 */
package com.torravio.forme.app.bubbles

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torravio.forme.AppTest
import com.torravio.forme.AppTestRunner
import com.torravio.forme.R
import com.torravio.forme.app.address.ConfirmAddressActivity
import com.torravio.forme.app.bubbles.history.HistoryActivity
import com.torravio.forme.app.bubbles.rewards.RewardDetailsActivity
import com.torravio.forme.app.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** A reward's details and its exchange, from the bubbles screen or a reward link on Home. */
@RunWith(AppTestRunner::class)
class RewardDetailsTest {

    /**
     * Returns null while the view is missing, so a waitUntil that compares this result keeps
     * polling instead of throwing.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id)?.text?.toString()

    /** The details [from] opened, once their body shows. */
    private fun details(from: Activity): RewardDetailsActivity {
        val details = AppTest.next(from) as RewardDetailsActivity
        // A non-empty container means the reward's body has been laid in.
        AppTest.waitUntil { details.findViewById<ViewGroup>(R.id.container).childCount > 0 }
        return details
    }

    /**
     * Follows the link on Home, then picks up the details activity that Home started next.
     */
    private fun details(home: HomeActivity, link: String) = follow(home, link).let { details(home) }

    /** Accepts the terms, taps exchange and confirms. */
    private fun exchange(details: RewardDetailsActivity) {
        details.findViewById<View>(R.id.terms_checkbox).performClick()
        details.findViewById<View>(R.id.button_exchange).performClick()
        // The dialog is taken as the latest one shown, so it has to be the confirm dialog that the
        // exchange button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.accept).performClick()
    }

    @Test
    fun exchangingARewardLowersThePointsAndShowsItsCode() {
        val home = bubbles()
        val list = bubblesList(home)
        // The balance is read before the exchange so the expected one can be derived: a header
        // showing 1200 leaves 900 after this 300-point reward.
        val points = row(list, 0).findViewById<TextView>(R.id.tvBubblesNum).text.toString().toInt()
        // Row 2 is the first reward, since rows 0 and 1 are the points header and the category
        // tabs.
        row(list, 2).performClick()
        val details = details(home)
        assertEquals("Dos entradas al precio de una, de lunes a jueves.", text(details, R.id.reward_description))
        assertEquals("300", text(details, R.id.reward_bubbles_text))

        exchange(details)
        AppTest.waitUntil { text(details, R.id.reward_qr_code) == "CINE-2X1-0001" }
        AppTest.waitUntil { text(details, R.id.textBubblesCont) == "${points - 300}" }
        assertEquals("Canjeado", text(details, R.id.reward_bubbles_text))
        // The QR shown is the reward's code.
        val qr = details.findViewById<ImageView>(R.id.image_qr)
        AppTest.waitUntil { qr.drawable != null }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        // The pixels are copied as ints, width × height of them, with a row stride equal to the
        // width. ZXing's QR reader then reads them through a hybrid binarizer, and the decoded
        // text must match the code shown.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        assertEquals("CINE-2X1-0001", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text)

        // The exchange heads the rewards history, and opens from there with its code.
        details.finish()
        // The bubbles header is opened again on the same Home so its history button can start the
        // history screen.
        val history = AppTest.next(bubbles(R.id.btn_history, home)) as HistoryActivity
        // Waiting for at least one row, then tapping row 0, checks that the new exchange heads the
        // rewards tab.
        row(historyList(history, 0), 0, 1).performClick()
        assertEquals("CINE-2X1-0001", text(details(history), R.id.reward_qr_code))
    }

    @Test
    fun anExchangedRewardShowsItsBarcode() {
        // This link opens a reward that is already exchanged, so its exchange button is hidden and
        // its reward image holds the barcode.
        val details = details(AppTest.home(), "forme://bubbles/detail/h2/2")
        val barcode = details.findViewById<ViewGroup>(R.id.container).findViewById<ImageView>(R.id.reward_image)
        AppTest.waitUntil { barcode.drawable != null }
        assertEquals(View.GONE, details.findViewById<View>(R.id.button_exchange).visibility)
        // A plain address in the description is made a link.
        val description = details.findViewById<TextView>(R.id.reward_description).text as Spanned
        // The plain address in the description must come out as exactly one URLSpan with that URL.
        assertEquals(listOf("https://festival.forme.example/bases"), description.getSpans(0, description.length, URLSpan::class.java).map { it.url })
    }

    /** In a country whose profile form takes the city from the province's list. */
    @Test
    fun aRewardSentHomeAsksToConfirmTheAddressFirst() {
        // The user is set up for "AR", the country whose address form picks the city from a list
        // per province.
        val details = details(AppTest.home("AR"), "forme://bubbles/detail/h3/1")
        exchange(details)
        val address = AppTest.next(details) as ConfirmAddressActivity
        val cities = address.findViewById<Spinner>(R.id.spinnerCity)
        // The form is ready once the profile's own state has brought its cities.
        AppTest.waitUntil { text(address, R.id.street) == "Calle 93" && cities.adapter != null }
        // Choosing another state reloads the city list asynchronously. The lambda gives the index
        // of "Mar del Plata" or null until it has arrived, so the test polls it before selecting.
        address.findViewById<Spinner>(R.id.spinnerState).setSelection(2)
        val city = { (0 until (cities.adapter?.count ?: 0)).firstOrNull { cities.adapter.getItem(it) == "Mar del Plata" } }
        AppTest.waitUntil { city() != null }
        cities.setSelection(city()!!)
        address.findViewById<View>(R.id.button_confirm).performClick()
        // The screen finishing marks that the confirm went through. Only then is the posted
        // profile's address checked.
        AppTest.waitUntil { address.isFinishing }
        assertEquals("Mar del Plata", ((AppTest.server.received("/user/editProfile") as Map<*, *>)["address"] as Map<*, *>)["city"])

        // Handing the address screen's result back to details lets the exchange go on, which ends
        // with the reward code showing.
        AppTest.returnResult(address, details)
        AppTest.waitUntil { text(details, R.id.reward_code) == "GORRA-0001" }
    }
}
