package com.torravio.forme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.app.selectcountry.SelectCountryActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README start, not part of the test run (mvn -B test -Dtest=StartRun): the app from its
 * launcher against the stand-in server, along its route (taking the first country when asked), to
 * the screen it reaches, which it prints and saves as target/start-screen.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {

    @Test
    fun start() {
        println("Stand-in server on ${AppTest.server.url()}")
        val splash = AppTest.launch()
        val first = AppTest.next(splash)
        println("Route: ${splash.javaClass.simpleName} -> ${first.javaClass.simpleName}")
        val screen = if (first is SelectCountryActivity) {
            chooseFirstCountry(first)
            AppTest.returnResult(first, splash)
            AppTest.next(splash).also { println("Route: ${splash.javaClass.simpleName} -> ${it.javaClass.simpleName}") }
        } else first

        println("Landed on ${screen.javaClass.name}")
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.path}")
    }

    private fun chooseFirstCountry(screen: SelectCountryActivity) {
        val list = screen.findViewById<RecyclerView>(R.id.selectCountriesRecyclerView)
        AppTest.waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        AppTest.waitUntil { screen.supportFragmentManager.findFragmentByTag("dialog") != null }
        screen.supportFragmentManager.findFragmentByTag("dialog")!!.requireView()
            .findViewById<View>(R.id.acceptDialog).performClick()
        AppTest.waitUntil { screen.isFinishing }
        println("Chose ${AppTest.preferences.getCountryCode()}")
    }
}
