/*
 * A full-screen loading overlay: it inflates its own layout, shows an animated loading image and
 * blocks touches to the views beneath while visible. All four constructors run the same setup, so
 * a change to one must be copied to the others. Callers then toggle it with show() and hide().
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.torravio.forme.R

class ProgressBarCocaColaView : RelativeLayout  {

    /**
     * The layout is inflated straight into this RelativeLayout, so loading_image must exist in
     * view_progressbar_cocacola or findViewById fails when the view is built.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar_cocacola, this)
        val loadingView: ImageView = findViewById(R.id.loading_image)
        // Being clickable makes the overlay take every touch on its area, so buttons underneath
        // cannot be pressed while it is shown.
        isFocusable = true
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.white_transparent))
        // Glide loads the drawable into the image asynchronously and ties the request to the given
        // context.
        Glide.with(context).load(R.drawable.loading).into(loadingView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar_cocacola, this)
        val loadingView: ImageView = findViewById(R.id.loading_image)
        isFocusable = true
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.white_transparent))
        Glide.with(context).load(R.drawable.loading).into(loadingView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar_cocacola, this)
        val loadingView: ImageView = findViewById(R.id.loading_image)
        isFocusable = true
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.white_transparent))
        Glide.with(context).load(R.drawable.loading).into(loadingView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_progressbar_cocacola, this)
        val loadingView: ImageView = findViewById(R.id.loading_image)
        isFocusable = true
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.white_transparent))
        Glide.with(context).load(R.drawable.loading).into(loadingView)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * GONE, not INVISIBLE, so the overlay takes no space in its parent's layout while hidden.
     */
    fun hide() {
        visibility = View.GONE
    }
}
