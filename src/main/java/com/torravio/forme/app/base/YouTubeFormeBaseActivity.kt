/*
 * Base activity for YouTube player screens that binds a presenter to the activity between onCreate
 * and onDestroy. Navigation is attached in onStart and detached in onStop, so it holds the
 * activity only while it is started. The activity is also the player's initialization listener and
 * turns failures into a recovery dialog or a toast. Analytics and error handling are delegated to
 * collaborators that Koin injects lazily.
 */
package com.torravio.forme.app.base

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.torravio.forme.R
import com.torravio.forme.app.managers.analytics.AnalyticsEventTracker
import com.torravio.forme.app.managers.error.ErrorManager
import com.torravio.forme.app.managers.permissions.PermissionManager
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.ErrorView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import org.koin.android.ext.android.inject

abstract class YouTubeFormeBaseActivity<T : BasePresenter<*>> : FragmentActivity(), BaseView,
        YouTubePlayer.OnInitializedListener {

    private var basePresenter: BasePresenter<BaseView>? = null
    private val analyticsEventTracker by inject<AnalyticsEventTracker>()
    val permissionManager: PermissionManager by inject()

    protected val navigation by inject<Navigation>()
    private val errorManager by inject<ErrorManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast only checks the BasePresenter class because of type erasure, so the subclass's
        // presenter is stored as-is for detaching later.
        basePresenter = bindPresenter() as? BasePresenter<BaseView>
        basePresenter?.attachView(this)
    }

    override fun onStart() {
        super.onStart()

        // Requires the concrete subclass to also implement ErrorView, or this cast throws at
        // start.
        navigation.attach(this as ErrorView)
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the attach in onStart so that navigation does not keep a reference to a
        // stopped activity.
        navigation.detach()
    }

    override fun onDestroy() {
        super.onDestroy()

        basePresenter?.detachView()
    }

    override fun sendEvent(tag: String, params: Map<String, String>?) {
        analyticsEventTracker.sendEvent(tag, params)
    }

    override fun sendScreen(screenName: String) =
            analyticsEventTracker.tagScreen(this, screenName)

    abstract fun bindPresenter(): T

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?,
                                         errorReason: YouTubeInitializationResult?) {
        // For errors the user can fix, the library's dialog is shown with RECOVERY_DIALOG_REQUEST
        // as its request code, and the toast is skipped.
        if (errorReason != null && errorReason.isUserRecoverableError) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
            return
        }

        // Reached for unrecoverable or null reasons. Kotlin's nullable toString gives "null" in
        // the latter case, so formatting does not throw.
        val error = String.format(getString(R.string.error_youtube_init), errorReason.toString())
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Subclasses return the player view or fragment that provides the YouTube player.
     */
    protected abstract fun getYouTubePlayerProvider(): YouTubePlayer.Provider

    override fun manageError(throwable: Throwable) {
        errorManager.manageError(this, throwable)
    }

    companion object {
        /**
         * Request code passed to getErrorDialog, so a subclass can recognise the recovery dialog's
         * result.
         */
        const val RECOVERY_DIALOG_REQUEST = 1
    }
}
