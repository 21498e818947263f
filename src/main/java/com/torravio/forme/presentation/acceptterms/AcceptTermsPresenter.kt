/*
 * Turns accept-terms actions into view calls. The toggle switches continue on or off, GetTerms'
 * url goes to goToLegalTerms, and AcceptTermsCR's result closes the view, with both use cases run
 * through executeInMain.
 */
package com.torravio.forme.presentation.acceptterms

import com.torravio.forme.domain.interactors.AcceptTermsCR
import com.torravio.forme.domain.interactors.GetTerms
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.functions.Consumer

class AcceptTermsPresenter
constructor(private val acceptTermsCR: AcceptTermsCR,
            private val getTerms : GetTerms):BaseToolbarPresenter<AcceptTermsView>(){

    fun onPressAccepted(isAccepted: Boolean) {
        if(isAccepted){
            // The view?. call does nothing when no view is attached.
            view?.enableContinue()
        }else {
            view?.disableContinue()
        }
    }

    fun onShowTerms()
    {
        executeInMain(getTerms, Consumer{ url ->
            view?.goToLegalTerms(url)
        })
    }

    fun onContinue() {
        executeInMain(acceptTermsCR, Consumer { result->
            view?.close()
        })
    }

}
