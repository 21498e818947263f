/*
 * Loads tutorial pages for a fragment: it logs an opening event, copies both button flags into the
 * interactor, then hands the resulting pages and the same flags to the view.
 */
package com.torravio.forme.presentation.tutorial

import com.torravio.forme.domain.interactors.GetTutorialArray
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.functions.Consumer

class TutorialFragmentPresenter(private val getTutorialArray: GetTutorialArray) : BasePresenter<TutorialFragmentView>() {
    var showRegisterButton = false
    var showBeginButton = false

    fun loadTutorial() {
        view?.sendEvent("ABRIR_TUTORIAL")
        // The flags are read only here, so set them before calling loadTutorial.
        getTutorialArray.showBegin = showBeginButton
        getTutorialArray.showRegister = showRegisterButton

        executeInMain(getTutorialArray, Consumer {
            view?.populateTutorial(it, showRegisterButton, showBeginButton)
        })
    }
}
