package com.torravio.forme.app.managers.loyalty

import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.SendPendingRequest
import com.torravio.forme.domain.interactors.SendRequest
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.loyalty.LoyaltyRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Reports loyalty actions; every send first checks isAnonymous, and anonymous users send nothing.
 */
class Loyalty(
        private val isAnonymous: IsAnonymous,
        private val sendPendingRequest: SendPendingRequest,
        private val sendRequest: SendRequest,
        private val compositeDisposable: CompositeDisposable) : LoyaltyManager {

    override fun completeProfile() {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.COMPLETE_PROFILE).build())
    }

    override fun listenRadio() {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.LISTEN_RADIO).build())
    }

    override fun watchGlup(widgetId: String) {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.WATCH_GLUP).
                                        key(LoyaltyDataProperties.WIDGET_ID).
                                      value(widgetId).build())
    }

    override fun shareGlup(widgetId: String) {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.SHARE_GLUP).
                                        key(LoyaltyDataProperties.WIDGET_ID).
                                      value(widgetId).build())
    }

    override fun watchStreaming(widgetId: String) {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.WATCH_STREAMING).
                                        key(LoyaltyDataProperties.WIDGET_ID).
                                      value(widgetId).build())
    }

    override fun scanCode(code: String) {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.SCAN_CODE).
                                        key(LoyaltyDataProperties.CODE).
                                      value(code).build())
    }

    override fun scanImage(imageCode: String) {
        send(LoyaltyRequest.Builder().type(LoyaltyTags.SCAN_IMAGE).
                                        key(LoyaltyDataProperties.CODE).
                                      value(imageCode).build())
    }

    override fun executePendingRequests() {
        execute(sendPendingRequest)
    }

    /**
     * sendRequest is one shared interactor, so request must be set before execute for the build
     * to pick up this request.
     */
    private fun send(request: LoyaltyRequest) {
        sendRequest.request = request
        execute(sendRequest)
    }

    /**
     * filter drops a true result, so for an anonymous user the chain completes without building
     * the interactor and without the success log.
     */
    private fun <T> execute(interactor: Interactor<T>) {
        compositeDisposable.add(isAnonymous.build()
                .filter { result -> !result }
                .flatMap {
                    interactor.build()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> Timber.d("loyalty sended") },
                        { error -> Timber.e(error) }))
    }

    /**
     * clear() cancels every pending send but, unlike dispose, leaves the container able to accept
     * later sends.
     */
    override fun clear() {
        compositeDisposable.clear()
    }
}
