/*
 * Base for app fragments. It injects navigation, analytics and font helpers through Koin and binds
 * the subclass's presenter to this view from onCreate until onDestroy. It holds the host activity
 * only while attached, and only if the host implements BaseView; errors go to that host.
 * Navigation is attached to the host on start and detached on stop. The title lives in the
 * arguments bundle, so it travels with the fragment's arguments.
 */
package com.torravio.forme.app.base

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.crashlytics.android.Crashlytics
import com.torravio.forme.app.managers.analytics.AnalyticsEventTracker
import com.torravio.forme.app.managers.font.FontManager
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.ErrorView

import org.koin.android.ext.android.inject

abstract class BaseFragment<out T: BasePresenter<*>> : Fragment(), BaseView {

    protected val navigation: Navigation by inject()
    protected val analyticsEventTracker: AnalyticsEventTracker by inject()

    val fontManager: FontManager by inject()

    override fun sendEvent(tag: String, params: Map<String, String>?) {
        analyticsEventTracker.sendEvent(tag, params)
    }

    override fun sendScreen(screenName: String) {
        activity?.let {
            analyticsEventTracker.tagScreen(it, screenName)
        }
    }

    private var baseParent: BaseView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement BaseView, this stays null, and manageError then silently
        // drops errors.
        baseParent = (context as? BaseView)
    }

    override fun onDetach() {
        super.onDetach()
        baseParent = null
    }

    private var basePresenter: BasePresenter<BaseView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Crashlytics.log(javaClass.name)
        // The presenter is held only while it matches BasePresenter<BaseView>; otherwise no view
        // is attached or detached.
        basePresenter = bindPresenter() as? BasePresenter<BaseView>
        basePresenter?.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // The host must be null or also implement ErrorView; a BaseView host that is not an
        // ErrorView makes this cast throw.
        navigation.attach(baseParent as ErrorView?)
    }

    override fun onStop() {
        super.onStop()
        navigation.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        basePresenter?.detachView()
    }

    abstract fun bindPresenter(): T

    override fun manageError(throwable: Throwable) {
        baseParent?.manageError(throwable)
    }

    open fun onBackPressed() = false

    fun setTitle(title: String?) {
        // Arguments are created on first use so the title can be stored even when none were
        // passed.
        if (arguments == null) {
            arguments = Bundle()
        }
        // A null title leaves any earlier title unchanged.
        title?.let { arguments?.putString(KEY_TITLE, it) }
    }

    fun getTitle(): String {
        // Returns "" when there are no arguments or no stored title.
        return arguments?.let { it.getString(KEY_TITLE, "") as String } ?: ""
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
    }
}
