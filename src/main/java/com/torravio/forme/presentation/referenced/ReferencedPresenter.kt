/*
 * Loads the user's referral code and QR through an injected interactor, caches both and hands them
 * to the attached view. Footer text and share text come from two other interactors. The share text
 * uses the cached code, so a load should succeed before onShare.
 */
package com.torravio.forme.presentation.referenced

import com.torravio.forme.domain.interactors.GetReferencedFoot
import com.torravio.forme.domain.interactors.GetReferencedText
import com.torravio.forme.domain.interactors.LoadReferencedData
import com.torravio.forme.domain.model.promo.ReferredData
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.functions.Consumer

class ReferencedPresenter(private val loadReferencedData: LoadReferencedData,
                          private val getReferencedText: GetReferencedText,
                          private val getReferencedFoot: GetReferencedFoot) :
        BasePresenter<ReferencedView>() {

    /**
     * These are set only by a successful load and stay null until then.
     */
    var referralCode: String? = null
    var qr: String? = null

    fun loadReferencedData() {
        view?.showLoading()
        // Both callbacks hide the loading indicator, so it is closed on success and on error
        // alike.
        execute(this.loadReferencedData,
                Consumer<ReferredData> { referencedData ->
                    view?.hideLoading()
                    referralCode = referencedData.referralCode
                    qr = referencedData.qr
                    view?.populateCode(referencedData.referralCode, referencedData.qr)
                },
                Consumer<Throwable> { error ->
                    view?.hideLoading()
                    view?.manageError(error)
                })
    }

    fun loadFootbar(){
        executeInMain(getReferencedFoot,
                Consumer<String> { foot ->
                    view?.populateFootbar(foot)
                })
    }


    fun onShare() {
        // Before any successful load the code is null, so the interactor gets an empty string
        // instead.
        getReferencedText.referralCode = referralCode ?: ""
        executeInMain(getReferencedText,
                Consumer<String> { text ->
                    view?.goToShare(text)
                })
    }
}
