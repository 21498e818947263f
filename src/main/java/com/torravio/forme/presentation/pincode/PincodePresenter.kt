/*
 * Submits a pin code typed by the user and reports the outcome to the screen. It also checks
 * connectivity and titles the screen with the country code. registerPincode stores the code on the
 * interactor, shows loading, and hides loading again on both success and failure.
 */
package com.torravio.forme.presentation.pincode

import com.torravio.forme.domain.interactors.CheckInternetConnection
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.model.error.NoInternetConnectionError
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.functions.Consumer

class PincodePresenter(
        private val registerPincode: RegisterPincode,
        private val checkInternetConnection: CheckInternetConnection,
        private val getCountry: GetCountry
) : BaseToolbarPresenter<PincodeView>() {

    fun registerPincode(code: String) {
        view?.showLoading()

        // This is set before execute so the interactor runs with this code; the value stays on the
        // shared interactor until the next call.
        registerPincode.pincode = code

        execute(registerPincode, Consumer {
            view?.hideLoading()
            view?.registerPincodeSuccess(it.actionPoints)
        }, Consumer {
            view?.hideLoading()
            // Server errors show their message as a pin error, and any other failure goes to the
            // generic handler.
            if(it is ServerError)
            {
                view?.showPincodeError(it.message)
            }
            else
            {
                view?.manageError(it)
            }

        })
    }

    fun checkInternet() {
        return executeInMain(checkInternetConnection, Consumer {
            // Only a false result reports an error, so being connected gives no feedback.
            if (!it) view?.manageError(NoInternetConnectionError())
        })
    }

    fun init() {
        executeInMain(getCountry, Consumer {
            view?.setTitle(it.code)
        })
    }
}
