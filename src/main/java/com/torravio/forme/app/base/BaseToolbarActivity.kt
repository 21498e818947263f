/*
 * Base activity that wraps every screen layout in a shared toolbar frame. setContentView swaps the
 * requested layout for the toolbar layout, inflates the requested one into its content container,
 * then sets up the action bar. The presenter bound in onCreate is held until onDestroy and serves
 * only bubble refreshes. The up button is routed to onBackPressed, and tapping the bubbles calls
 * openBubblesSection, which does nothing unless a subclass overrides it.
 */
package com.torravio.forme.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.torravio.forme.R
import com.torravio.forme.app.base.views.FormeToolbar
import com.torravio.forme.app.hideKeyboard
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import com.torravio.forme.presentation.base.BaseToolbarView

abstract class BaseToolbarActivity<out T : BaseToolbarPresenter<*>> : BaseActivity<T>(),
    BaseToolbarView {

    var toolbar: FormeToolbar? = null
    private var toolbarContent: ViewGroup? = null
    private var rootView: View? = null

    private var baseToolbarPresenter: T? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_toolbar)
        toolbar = findViewById(R.id.toolbar)
        toolbar?.setFont(fontManager)
        toolbarContent = findViewById(R.id.toolbarContent)
        // With a root given, inflate attaches the layout to toolbarContent and returns that
        // container, so rootView is the container rather than the screen layout.
        rootView = LayoutInflater.from(this).inflate(layoutResID, toolbarContent)
        // This must follow the findViewById calls because initToolBar installs the toolbar as the
        // action bar.
        initToolBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // refreshBubbles does nothing before this runs and after onDestroy clears the presenter.
        baseToolbarPresenter = bindPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        baseToolbarPresenter = null
    }

    open fun initToolBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(com.torravio.forme.R.drawable.background_button_menu)
        // Tapping anywhere on the toolbar dismisses the soft keyboard.
        toolbar?.setOnClickListener {
            hideKeyboard()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.getItemId()
        when (id) {
            // The up arrow acts like back, and returning true marks the item as handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    open override fun onBackPressed() {
        // A back press during finishing is ignored, so a second tap does nothing once the activity
        // is closing.
        if (!isFinishing) {
            super.onBackPressed()
        }
    }

    override fun refreshBubbles() {
        baseToolbarPresenter?.refreshBubbles()
    }

    override fun setBubbles(currentBubblesCount: Int) {
        toolbar?.setBubbles(currentBubblesCount)
        // The click listener is set again on every count update.
        toolbar?.setOnClickBubbles {
            openBubblesSection()
        }
    }

    override fun showBubbles() {
        toolbar?.showBubbles()
    }

    override fun hideBubbles() {
        toolbar?.hideBubbles()
    }

    override fun openBubblesSection() {

    }

}
