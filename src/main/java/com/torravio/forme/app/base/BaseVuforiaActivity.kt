/*
 * Creates the subclass's presenter in onCreate, attaches this activity to it as its view, and
 * detaches it in onDestroy. Analytics and error calls from the BaseView contract are forwarded to
 * collaborators that Koin injects lazily.
 */
package com.torravio.forme.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torravio.forme.app.managers.analytics.AnalyticsEventTracker
import com.torravio.forme.app.managers.error.ErrorManager
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.base.BaseView
import org.koin.android.ext.android.inject

abstract class BaseVuforiaActivity<T : BasePresenter<*>> : AppCompatActivity(), BaseView {

    val navigation by inject<Navigation>()
    private val analyticsEventTracker by inject<AnalyticsEventTracker>()
    private val errorManager by inject<ErrorManager>()

    private var basePresenter: BasePresenter<BaseView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The generic type argument is erased at runtime, so this cast checks only that the object
        // is a BasePresenter. The result is kept so that onDestroy can detach the same instance.
        basePresenter = bindPresenter() as? BasePresenter<BaseView>
        basePresenter?.attachView(this)
    }

    abstract fun bindPresenter(): T

    override fun sendEvent(tag: String, params: Map<String, String>?) {
        analyticsEventTracker.sendEvent(tag, params)
    }

    override fun sendScreen(screenName: String) =
            analyticsEventTracker.tagScreen(this, screenName)

    override fun manageError(throwable: Throwable) {
        errorManager.manageError(this, throwable)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Safe call because the field stays null if onCreate never assigned it.
        basePresenter?.detachView()
    }
}
