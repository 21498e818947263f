/*
 * Decides how the tutorial screen starts and where its buttons lead. The anonymous check's result
 * sets the register button, the begin button is always shown, and begin, register and back each
 * send the view to home or login.
 */
package com.torravio.forme.presentation.tutorial

import com.torravio.forme.domain.interactors.DisableTutorial
import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.functions.Consumer

class TutorialPresenter(private val isAnonymous: IsAnonymous,
                        private val disableTutorial: DisableTutorial) : BasePresenter<TutorialView>() {

    fun loadTutorial() {
        executeInMain(isAnonymous, Consumer {
            view?.loadTutorial(it, true)
            // Only non-anonymous users run disableTutorial.
            if (!it) {
                executeInMain(disableTutorial)
            }
        })
    }

    fun onBegin() {
        view?.goToHome()
    }

    fun onRegister() {
        view?.goToLogin()
    }

    fun onBack() {
        view?.goToHome()
    }
}
