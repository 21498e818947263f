/*
 * Loads four typefaces from the app's assets once, when the manager is built, and applies them to
 * TextViews on request. Every view set through one manager therefore shares the same Typeface
 * instances instead of loading the file again.
 */
package com.torravio.forme.app.managers.font

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

class FontManager(context: Context) {

    companion object {

        private const val BOLD = "fonts/Gotham-Bold.ttf"
        private const val BOOK = "fonts/Gotham-Book.ttf"
        private const val MEDIUM = "fonts/Gotham-Medium.ttf"
        private const val PIXELSPLITTER_BOLD = "fonts/PixelSplitter-Bold.ttf"
    }

    /**
     * Each of these loads runs in the constructor, so a missing asset file makes construction
     * throw.
     */
    private val bold = Typeface.createFromAsset(context.assets, BOLD)
    private val book = Typeface.createFromAsset(context.assets, BOOK)
    private val medium = Typeface.createFromAsset(context.assets, MEDIUM)
    private val pixelSplitterBold = Typeface.createFromAsset(context.assets, PIXELSPLITTER_BOLD)

    fun setBold(view: TextView) {
        view.typeface = bold
    }

    fun setBook(view: TextView) {
        view.typeface = book
    }

    fun setMedium(view: TextView) {
        view.typeface = medium
    }

    fun setPixelSplitterBold(view: TextView) {
        view.typeface = pixelSplitterBold
    }
}
