/*
 * Toolbar screen contract whose init says whether the limits page is hidden.
 */
package com.torravio.forme.presentation.bubbles.info

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface BubblesInfoView : BaseToolbarView, LoadingView {
    fun init(limitsViewDisabled: Boolean)
}
