/*
 * Pin screen contract: sets the country title, receives the action points earned after success,
 * and shows a pin error whose message may be null.
 */
package com.torravio.forme.presentation.pincode

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface PincodeView : BaseToolbarView, LoadingView {

    fun setTitle(countryCode: String)

    fun registerPincodeSuccess(actionPoints: Int)

    fun showPincodeError(message: String?)
}
