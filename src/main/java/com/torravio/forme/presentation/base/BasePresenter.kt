/*
 * Base for presenters that holds a nullable view and runs RxJava work for it. Each execute variant
 * subscribes the given callbacks on the chosen schedulers. It adds each subscription to one shared
 * CompositeDisposable. detachView clears that container before dropping the view, so attachView
 * and detachView should bracket a view's lifetime.
 */
package com.torravio.forme.presentation.base

import com.torravio.forme.domain.interactors.base.Interactor
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import timber.log.Timber

open class BasePresenter<T : BaseView> : KoinComponent {

    /**
     * Resolved lazily from Koin by name, so a missing binding fails only on the first execute
     * call.
     */
    private val ioThread: Scheduler by inject("ioThread")
    private val mainThread: Scheduler by inject("mainThread")

    var view: T? = null
    val compositeDisposable = CompositeDisposable()

    fun attachView(baseView: T) {
        view = baseView
    }

    fun detachView() {
        // clear disposes the current subscriptions but leaves the container usable, so the
        // presenter can be reattached and run work again.
        compositeDisposable.clear()
        view = null
    }

    fun <T> execute(
        interactor: Interactor<T>,
        onNext: Consumer<T> = Consumer {},
        onError: Consumer<Throwable> = Consumer { Timber.e(it) }
    ) {

        val disposable = interactor.build()
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .subscribe(onNext, onError)

        addDisposable(disposable)
    }

    fun <T> executeInMain(
        interactor: Interactor<T>,
        onNext: Consumer<T> = Consumer {},
        onError: Consumer<Throwable> = Consumer { Timber.e(it) }
    ) {

        val disposable = interactor.build()
            .subscribeOn(mainThread)
            .subscribe(onNext, onError)

        addDisposable(disposable)
    }

    fun <T> executeInIO(
        interactor: Interactor<T>,
        onNext: Consumer<T> = Consumer {},
        onError: Consumer<Throwable> = Consumer { Timber.e(it) }
    ) {

        // With no observeOn, callbacks run off the main thread and must not touch the view
        // directly.
        val disposable = interactor.build()
            .subscribeOn(ioThread)
            .subscribe(onNext, onError)

        addDisposable(disposable)
    }

    fun <T> executeObservable(
        observable: Observable<T>,
        onNext: Consumer<T> = Consumer {},
        onError: Consumer<Throwable> = Consumer { Timber.e(it) }
    ) {
        val disposable = observable
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .subscribe(onNext, onError)

        addDisposable(disposable)
    }

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

}
