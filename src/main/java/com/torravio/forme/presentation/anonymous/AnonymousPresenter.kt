/*
 * Runs the logout interactor through the base presenter's pipeline, then tells the view to finish
 * logging out, or to cancel if logout fails.
 */
package com.torravio.forme.presentation.anonymous

import com.torravio.forme.domain.interactors.Logout
import com.torravio.forme.presentation.base.BasePresenter
import io.reactivex.functions.Consumer

class AnonymousPresenter(
    private val logout: Logout
) : BasePresenter<AnonymousView>() {
    fun logout() {
        execute(
            logout,
            onNext = Consumer{
                // The safe call skips this when no view is attached.
                view?.logout()
            },
            onError = Consumer{
                view?.cancel()
            }
        )
    }
}
