/*
 * Lets the tutorial presenter set up buttons and navigate to home or login.
 */
package com.torravio.forme.presentation.tutorial

import com.torravio.forme.presentation.base.BaseView

interface TutorialView : BaseView {
    fun loadTutorial(showRegisterButton: Boolean, showBeginButton: Boolean)
    fun goToHome()
    fun goToLogin()
}
