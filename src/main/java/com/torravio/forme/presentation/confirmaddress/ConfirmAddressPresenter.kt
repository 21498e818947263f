/*
 * Loads the profile when the user confirms and tells the view whether its address passes the
 * check. A load error is reported to the view instead.
 */
package com.torravio.forme.presentation.confirmaddress

import com.torravio.forme.domain.interactors.LoadProfile
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import io.reactivex.functions.Consumer

class ConfirmAddressPresenter(private val loadProfile: LoadProfile) :
    BaseToolbarPresenter<ConfirmAddressView>() {

    fun onConfirm(isNumberAndFloorEnabled: Boolean) {
        view?.showLoading()

        execute(loadProfile, Consumer {
            view?.hideLoading()
            // The caller's flag goes straight to the profile's address check, and that result
            // alone picks confirmed or invalid.
            if (it.checkAddress(isNumberAndFloorEnabled)) {
                view?.addressConfirmed()
            } else {
                view?.showInvalidAddress()
            }
        }, Consumer {
            view?.hideLoading()
            view?.manageError(it)
        })

    }

}
