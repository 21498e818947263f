/*
 * Draws one string of white text along a circle whose centre and radius are fixed when the view is
 * built. The init block builds the circle path and sets the paint's font and size once. updateText
 * replaces the string and asks for a redraw, and onDraw lays the current string along that path.
 */
package com.galrevik.fm.mx.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.view.View

import com.galrevik.fm.mx.fm_mx.R

class CircularTextView @JvmOverloads constructor(
    context: Context, startX: Int = 0, startY: Int = 0, radius: Int = 0
) : View(context) {

    private val pthArc = Path()

    var strText = "${context.getString(R.string.estas_escuchando)} Coca-Cola For Me"

    private val pntPaintText: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        pntPaintText.style = Paint.Style.FILL_AND_STROKE
        pntPaintText.color = Color.WHITE
        pntPaintText.typeface = Typeface.createFromAsset(context.assets, "fonts/Gotham-Book.ttf")
        // Centre and radius come only from the constructor, so moving or resizing the circle means
        // building a new view. With the default arguments the radius is 0, so the path has no
        // length.
        pthArc.addCircle(startX.toFloat(), startY.toFloat(), radius.toFloat(), Path.Direction.CW)
        if (resources.getBoolean(R.bool.isTablet)) {
            // Text size is given in dp and scaled to pixels; for example, 20 × density 2.0 gives
            // 40 px on a tablet, and 15 × 2.0 gives 30 px on a phone.
            pntPaintText.textSize = TEXT_SIZE_TABLET * resources.displayMetrics.density
        } else {
            pntPaintText.textSize = TEXT_SIZE_PHONE * resources.displayMetrics.density
        }
    }

    /**
     * Synchronized on this view, so calls from different threads replace the string one at a time.
     */
    @Synchronized
    fun updateText(strText: String) {
        this.strText = strText
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawTextOnPath(
            strText, pthArc, 0f, 0f, pntPaintText
        )
        invalidate()
    }

    companion object {
        private const val TEXT_SIZE_PHONE = 15f
        private const val TEXT_SIZE_TABLET = 20f
    }
}
