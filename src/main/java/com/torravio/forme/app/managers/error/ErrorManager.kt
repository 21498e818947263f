/*
 * Turns a Throwable into a user-facing reaction: an alert or confirm dialog, or a jump to another
 * screen through Navigation (no connection, maintenance, accept terms, login or market).
 * manageError logs the throwable, looks up its exact runtime class in errorMap and runs the
 * matching handler. A null throwable or an unmapped class goes to showUnknownErrorDialog, which
 * also reports to Crashlytics. Because the lookup uses the exact class, a subclass of a mapped
 * error is not matched and takes the unknown path. Several handlers finish the task's activities
 * before opening login or the market.
 */
package com.torravio.forme.app.managers.error

import androidx.fragment.app.FragmentActivity
import com.galrevik.fm.mx.domain.model.errors.NoFmInternetConnection
import com.galrevik.fm.mx.domain.model.errors.NoFmServiceAvailable
import com.galrevik.fm.mx.domain.model.errors.PlayerFmException
import com.crashlytics.android.Crashlytics
import com.torravio.forme.R
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.dialogs.ConfirmDialog
import com.torravio.forme.app.navigation.Navigation
import com.torravio.forme.domain.model.error.AcceptTermsError
import com.torravio.forme.domain.model.error.HeadersNotSettedError
import com.torravio.forme.domain.model.error.InvalidCredentialsError
import com.torravio.forme.domain.model.error.IsAnonymousError
import com.torravio.forme.domain.model.error.MaintenanceModeError
import com.torravio.forme.domain.model.error.MinVersionError
import com.torravio.forme.domain.model.error.NoInternetConnectionError
import com.torravio.forme.domain.model.error.SectionNotEnabledError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.domain.model.error.ServiceNotFoundError
import com.torravio.forme.domain.model.error.ServiceNotImplementedError
import com.torravio.forme.domain.model.error.UnknownException
import com.google.gson.JsonSyntaxException
import timber.log.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Holds no state besides the handler table; every screen change goes through navigation.
 */
class ErrorManager(
    private val navigation: Navigation
) {

    /**
     * Keys are exact classes, not type hierarchies, so each handler receives only throwables of
     * exactly its key class. The `is` checks inside the lambdas therefore always pass and serve to
     * smart-cast for field access.
     */
    private val errorMap = hashMapOf<Class<out Throwable>, (FragmentActivity, Throwable) -> Unit>(
        JsonSyntaxException::class.java to { fragmentActivity, _ ->
            showParseErrorDialog(fragmentActivity)
        },
        UnknownHostException::class.java to { fragmentActivity, _ ->
            showServiceNotAvailableDialog(fragmentActivity)
        },
        SocketTimeoutException::class.java to { fragmentActivity, _ ->
            showTimeoutExceptionDialog(fragmentActivity)
        },
        NoInternetConnectionError::class.java to { fragmentActivity, _ ->
            showErrorConnectionDialog(fragmentActivity)
        },
        NoFmInternetConnection::class.java to { fragmentActivity, _ ->
            showErrorConnectionDialog(fragmentActivity)
        },
        NoFmServiceAvailable::class.java to { fragmentActivity, _ ->
            showNoFmServiceAvailable(fragmentActivity)
        },
        PlayerFmException::class.java to { fragmentActivity, _ ->
            showNotEnabledError(fragmentActivity)
        },
        InvalidCredentialsError::class.java to { fragmentActivity, throwable ->
            if (throwable is InvalidCredentialsError)
                // A null message becomes an empty string, so the dialog still shows, just with no
                // text.
                showErrorCredentialsDialog(fragmentActivity, throwable.message ?: "")
        },
        HeadersNotSettedError::class.java to { fragmentActivity, throwable ->
            if (throwable is HeadersNotSettedError)
                showErrorCredentialsDialog(fragmentActivity, throwable.message ?: "")
        },
        ServiceNotImplementedError::class.java to { fragmentActivity, throwable ->
            if (throwable is ServiceNotImplementedError)
                showErrorCredentialsDialog(fragmentActivity, throwable.message ?: "")
        },
        MinVersionError::class.java to { fragmentActivity, throwable ->
            if (throwable is MinVersionError)
                showUpdateVersion(fragmentActivity, throwable.message ?: "")
        },
        AcceptTermsError::class.java to { fragmentActivity, throwable ->
            if (throwable is AcceptTermsError)
                // Null userHash or url are passed on as empty strings rather than skipping
                // navigation.
                goToAcceptTerms(fragmentActivity, throwable.userHash ?: "", throwable.url ?: "")
        },
        ServerError::class.java to { fragmentActivity, throwable ->
            if(throwable is ServerError)
                showError(fragmentActivity, throwable.message ?: "")
        },
        ServiceNotFoundError::class.java to { fragmentActivity, throwable ->
            if(throwable is ServiceNotFoundError)
                showError(fragmentActivity, throwable.message ?: "")
        },
        ServiceNotImplementedError::class.java to { fragmentActivity, throwable ->
            if(throwable is ServiceNotImplementedError)
                showError(fragmentActivity, throwable.message ?: "")
        },
        SectionNotEnabledError::class.java to { fragmentActivity, _ ->
            showNotEnabledError(fragmentActivity)
        },
        IsAnonymousError::class.java to { fragmentActivity, _ ->
            showIsAnonymousError(fragmentActivity)
        },
        MaintenanceModeError::class.java to { fragmentActivity, throwable ->
            if(throwable is MaintenanceModeError)
                // Each missing field becomes an empty string before the maintenance screen is
                // opened.
                showMaintenanceModeDialog(
                    fragmentActivity,
                    throwable.message ?: "",
                    throwable.title ?: "",
                    throwable.imageUrl ?: ""
                )
        }
    )

    /**
     * Reuses the no-connection screen; only the message text marks the service as unavailable.
     */
    private fun showNoFmServiceAvailable(fragmentActivity: FragmentActivity) {
        navigation.goToNoConnection(
                fragmentActivity,
                fragmentActivity.getString(R.string.aplicacion_no_disponible_es)
        )
    }

    /**
     * Example: a SocketTimeoutException finds its entry and opens the no-connection screen with
     * the timeout text. A subclass of InvalidCredentialsError finds no entry and falls through to
     * the unknown-error path. A null throwable skips the lookup and takes that same path.
     */
    fun manageError(fragmentActivity: FragmentActivity,
                    throwable: Throwable?) {
        Timber.e(throwable)
        throwable?.let {
            val throwableClass = throwable::class.java
            // Handlers return Unit, never null, so the elvis runs the fallback only when the
            // lookup returns no entry.
            errorMap[throwableClass]?.invoke(fragmentActivity, throwable)
                    ?: showUnknownErrorDialog(fragmentActivity, throwable)
        } ?: showUnknownErrorDialog(fragmentActivity, throwable)
    }

    /**
     * Shared by PlayerFmException and SectionNotEnabledError; it is a plain alert with no action
     * on accept.
     */
    private fun showNotEnabledError(fragmentActivity: FragmentActivity) {
        AlertDialog.newInstance()
                .setInfo(fragmentActivity.getString(R.string.bubbles_disabled_dialog_message))
                .show(fragmentActivity)
    }

    /**
     * Accept sends the user to login after finishing the current task's activities; cancel runs no
     * code here.
     */
    private fun showIsAnonymousError(fragmentActivity: FragmentActivity){
        ConfirmDialog.newInstance()
                .setAcceptText(fragmentActivity.getString(R.string.bubbles_anonymous_dialog_button_positive))
                .setCancelText(fragmentActivity.getString(R.string.bubbles_anonymous_dialog_button_negative))
                .setInfo(fragmentActivity.getString(R.string.bubbles_anonymous_dialog_message), object: ConfirmDialog.OnClickDialogListener {
                    override fun onClickAccept() {
                        // finishAffinity finishes this activity and the ones below it in the task
                        // with the same affinity, so back navigation from login cannot return to
                        // them. The activity is still passed to navigation as the context for the
                        // next screen.
                        fragmentActivity.finishAffinity()
                        navigation.goToLogin(fragmentActivity)
                    }

                    override fun onClickCancel() {
                    }

                })
                .show(fragmentActivity)
    }

    /**
     * Used for InvalidCredentialsError and HeadersNotSettedError; accepting clears the activities
     * and opens login.
     */
    private fun showErrorCredentialsDialog(fragmentActivity: FragmentActivity, message: String) {
        AlertDialog.newInstance().setInfo(message).apply {
            onClickDialogListener = object: AlertDialog.OnClickDialogListener {
                override fun onClickAccept() {
                    fragmentActivity.finishAffinity()
                    navigation.goToLogin(fragmentActivity)
                }
            }
        }.show(fragmentActivity)
    }

    private fun goToAcceptTerms(fragmentActivity: FragmentActivity, userHash: String, url: String) {
        navigation.goToAcceptTerms(fragmentActivity, userHash, url)
    }

    private fun showMaintenanceModeDialog(fragmentActivity: FragmentActivity,
                                          message: String,
                                          title: String,
                                          imageUrl: String) {
        navigation.goToMaintenanceMode(fragmentActivity, message, title, imageUrl)
    }

    /**
     * The connection, parse, timeout, unknown-host and unknown handlers all open the same
     * no-connection screen and differ only in the message string.
     */
    private fun showErrorConnectionDialog(fragmentActivity: FragmentActivity) {
        navigation.goToNoConnection(fragmentActivity, fragmentActivity.getString(R.string.no_internet_connection_error_message))
    }

    private fun showParseErrorDialog(fragmentActivity: FragmentActivity) {
        navigation.goToNoConnection(fragmentActivity, fragmentActivity.getString(R.string.parse_exception))
    }

    private fun showTimeoutExceptionDialog(fragmentActivity: FragmentActivity) {
        navigation.goToNoConnection(fragmentActivity, fragmentActivity.getString(R.string.timeout_connection))
    }

    private fun showServiceNotAvailableDialog(fragmentActivity: FragmentActivity) {
        navigation.goToNoConnection(fragmentActivity, fragmentActivity.getString(R.string.no_service_connection))
    }

    private fun showUnknownErrorDialog(fragmentActivity: FragmentActivity, throwable: Throwable?) {
        // This is the only path that reports to Crashlytics. The throwable is wrapped in
        // UnknownException; a null one is wrapped as an empty Throwable.
        Crashlytics.logException(UnknownException(throwable ?: Throwable()))

        navigation.goToNoConnection(fragmentActivity, fragmentActivity.getString(R.string.unknown_error_message))
    }

    /**
     * Accepting finishes the activities and opens the store through navigation, so the user is not
     * left in the outdated app.
     */
    private fun showUpdateVersion(fragmentActivity: FragmentActivity, message: String) {
        AlertDialog.newInstance().setInfo(message).apply {
            onClickDialogListener = object: AlertDialog.OnClickDialogListener {
                override fun onClickAccept() {
                    fragmentActivity.finishAffinity()
                    navigation.openMarket(fragmentActivity)
                }
            }
        }.show(fragmentActivity)
    }

    /**
     * Unlike the credentials and version dialogs, no listener is set, so accepting triggers no
     * navigation.
     */
    private fun showError(fragmentActivity: FragmentActivity, message: String) {
        AlertDialog.newInstance()
                .setInfo(message)
                .show(fragmentActivity)
    }
}
