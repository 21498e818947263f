/*
 * A plain loading overlay that inflates view_progressbar into itself and takes all touches while
 * visible. Each constructor repeats the same three steps, and show() and hide() only switch its
 * visibility.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.torravio.forme.R

class ProgressBarView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar, this)
        // Focusable and clickable together let the overlay consume input, so nothing below it
        // reacts until hide() is called.
        isFocusable = true
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar, this)
        isFocusable = true
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar, this)
        isFocusable = true
        isClickable = true
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
    ) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar, this)
        isFocusable = true
        isClickable = true
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE removes the overlay from layout, so siblings reflow as if it were absent.
        visibility = View.GONE
    }
}
