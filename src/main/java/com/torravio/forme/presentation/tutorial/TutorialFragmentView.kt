/*
 * Lets the presenter pass tutorial pages, as integer pairs, and both button flags.
 */
package com.torravio.forme.presentation.tutorial

import com.torravio.forme.presentation.base.BaseView

interface TutorialFragmentView : BaseView {
    fun populateTutorial(tutorialPages: List<Pair<Int, Int>>, showRegisterButton: Boolean, showBeginButton: Boolean)
}
