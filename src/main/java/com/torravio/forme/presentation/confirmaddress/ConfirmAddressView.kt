/*
 * Address confirmation screen contract: toolbar, loading, and one callback each for a valid or an
 * invalid address.
 */
package com.torravio.forme.presentation.confirmaddress

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView

interface ConfirmAddressView : BaseToolbarView, LoadingView {

    fun addressConfirmed()

    fun showInvalidAddress()
}
