/*
 * Presenters extend this to run Rx streams: execute subscribes on the Koin-injected "ioThread"
 * scheduler, delivers on "mainThread", and keeps every subscription in one CompositeDisposable.
 * Subscriptions made elsewhere join through subscribe or subscribeAll, and clearDisposables ends
 * all of them at once.
 */
package com.galrevik.fm.mx.ui.base

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import timber.log.Timber

open class BasePresenter : KoinComponent {

    private val disposables = CompositeDisposable()
    private val ioThread   : Scheduler by inject("ioThread")
    private val mainThread : Scheduler by inject("mainThread")


    /**
     * When no onError is given, errors are only logged through Timber.
     */
    fun <T:Any> execute(
            observable: Observable<T>,
            onNext: Consumer<T>,
            onError: Consumer<Throwable> = Consumer { Timber.e(it) }
            ){
        val disposable = observable
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe(onNext,onError)

        subscribe(disposable)
    }

    fun subscribe(disposable : Disposable){
        disposables.add(disposable)
    }

    fun clearDisposables(){
        // clear, unlike dispose, leaves the container open, so the presenter can keep subscribing
        // afterwards.
        disposables.clear()
    }

    fun subscribeAll(vararg disposable: Disposable){
        disposable.forEach { subscribe(it) }
    }
}
