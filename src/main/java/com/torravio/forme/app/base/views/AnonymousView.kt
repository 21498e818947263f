/*
 * Shows a one-time prompt that lets an anonymous user either cancel or go to login, with either an
 * image or a text message depending on the module data. Each constructor inflates the layout and
 * then binds the child views, and the view starts hidden. show() reveals the prompt at most once
 * per instance and wires the two buttons; each button calls the listener and then hides the view.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torravio.forme.R
import com.torravio.forme.domain.model.configuration.ModuleData

class AnonymousView : LinearLayout {

    companion object {
        private const val DIALOG_TYPE_IMAGE = "image"
    }

    /**
     * Set on the first show() and never cleared, so any later show() call returns without doing
     * anything, even after hide().
     */
    private var hasBeenShowed: Boolean = false
    private lateinit var imageDialog: ImageView
    private lateinit var messageDialog: TextView
    private lateinit var acceptDialog: TextView
    private lateinit var cancelDialog: TextView
    private lateinit var loading: ProgressBarView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_anonymous, this)
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_anonymous, this)
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_anonymous, this)
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_anonymous, this)
        initializeView()
    }

    private fun initializeView() {
        imageDialog = findViewById(R.id.imageDialog)
        messageDialog = findViewById(R.id.messageDialog)
        acceptDialog = findViewById(R.id.acceptDialog)
        cancelDialog = findViewById(R.id.cancelDialog)
        loading = findViewById(R.id.loading)
        // The view starts hidden, so the prompt appears only once show() is called.
        hide()
    }

    fun show(moduleData: ModuleData, onAnonymousListener: OnAnonymousListener) {
        if (hasBeenShowed) return
        visibility = View.VISIBLE
        hasBeenShowed = true
        // Only the exact value "image" selects the image branch; any other value shows the text
        // message.
        if (moduleData.itemToShow == DIALOG_TYPE_IMAGE) {
            imageDialog.visibility = View.VISIBLE
            messageDialog.visibility = View.GONE
            Glide.with(this).load(moduleData.image).into(imageDialog)
        } else {
            imageDialog.visibility = View.GONE
            messageDialog.visibility = View.VISIBLE
            // The loading indicator is hidden only in the text branch; in the image branch it
            // keeps whatever state the layout gave it.
            loading.hide()
            messageDialog.text = moduleData.text
        }
        // Click listeners are set on each effective show, and each click notifies the caller
        // before hiding the view.
        cancelDialog.setOnClickListener {
            onAnonymousListener.onCancel()
            hide()
        }
        acceptDialog.setOnClickListener {
            onAnonymousListener.onGoToLogin()
            hide()
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    interface OnAnonymousListener {
        fun onCancel()
        fun onGoToLogin()
    }
}
