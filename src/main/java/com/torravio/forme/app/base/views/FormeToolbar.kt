/*
 * A Toolbar that inflates its own layout into itself and offers simple methods to switch between a
 * logo and a title, show or hide a right-hand button and a bubbles counter, and set fonts through
 * a FontManager. Every constructor inflates the same layout and looks up the same child views.
 * Each lookup is null if the layout lacks that id, so every method checks first and does nothing
 * when its view is missing.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.torravio.forme.R
import com.torravio.forme.app.managers.font.FontManager

class FormeToolbar : Toolbar {

    /**
     * All five are filled once by the constructor and never reassigned.
     */
    private var back: ImageButton? = null
    private var logo: ImageView? = null
    private var title: TextView? = null
    private var buttonRight: ImageButton? = null
    private var textBubblesCont: AppCompatTextView? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated children directly to the toolbar.
        LayoutInflater.from(context).inflate(R.layout.view_support_toolbar, this)
        back = findViewById(R.id.back)
        logo = findViewById(R.id.logo)
        title = findViewById(R.id.title)
        buttonRight = findViewById(com.galrevik.forme.R.id.buttonRight)
        textBubblesCont = findViewById(R.id.textBubblesCont)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_support_toolbar, this)
        back = findViewById(R.id.back)
        logo = findViewById(R.id.logo)
        title = findViewById(R.id.title)
        buttonRight = findViewById(com.galrevik.forme.R.id.buttonRight)
        textBubblesCont = findViewById(R.id.textBubblesCont)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_support_toolbar, this)
        back = findViewById(R.id.back)
        logo = findViewById(R.id.logo)
        title = findViewById(R.id.title)
        buttonRight = findViewById(com.galrevik.forme.R.id.buttonRight)
        textBubblesCont = findViewById(R.id.textBubblesCont)
    }

    /**
     * The title gets the book weight and the counter gets the bold one.
     */
    fun setFont(fontManager: FontManager) {
        if (title != null) {
            fontManager.setBook(title!!)
        }
        if (textBubblesCont != null) {
            fontManager.setBold(textBubblesCont!!)
        }
    }

    fun showToolbarButtonRight() {
        if (buttonRight != null) {
            buttonRight!!.visibility = View.VISIBLE
        }
    }

    fun hideToolbarButtonRight() {
        if (buttonRight != null) {
            // INVISIBLE keeps the button's space in the layout, while hideBubbles uses GONE, which
            // frees it.
            buttonRight!!.visibility = View.INVISIBLE
        }
    }

    fun setBubbles(currentBubblesCount: Int) {
        if (textBubblesCont != null) {
            // The number is written as plain text, for example 3 becomes "3"; visibility is left
            // unchanged.
            textBubblesCont!!.text = currentBubblesCount.toString()
        }
    }

    fun isBubblesVisible(): Boolean {

        // False when the counter view is missing.
        return textBubblesCont != null && textBubblesCont!!.visibility == View.VISIBLE
    }

    fun showBubbles() {
        if (textBubblesCont != null) {
            textBubblesCont!!.visibility = View.VISIBLE
        }
    }

    fun hideBubbles() {
        if (textBubblesCont != null) {
            textBubblesCont!!.visibility = View.GONE
        }
    }

    /**
     * Logo and title are shown one at a time; this mode shows only the logo.
     */
    fun initializeActionBarOnlyLogo() {
        if (logo != null) {
            logo!!.visibility = View.VISIBLE
        }
        if (title != null) {
            title!!.visibility = View.GONE
        }
    }

    fun initializeActionBar(titleText: String?) {
        if (logo != null) {
            logo!!.visibility = View.GONE
        }
        if (title != null) {
            title!!.visibility = View.VISIBLE
        }
        // A null title keeps whatever text was set before.
        setActionBarTitle(titleText)
    }

    fun setActionBarTitle(title: String?) {

        // Both the argument and the view must be non-null; otherwise the old text stays.
        if (title != null && this.title != null) {
            this.title!!.text = title
        }
    }

    fun setOnClickBubbles(onClick: () -> Unit) {
        // Does nothing without a counter view; otherwise replaces any earlier click listener.
        textBubblesCont?.setOnClickListener { onClick() }
    }
}
