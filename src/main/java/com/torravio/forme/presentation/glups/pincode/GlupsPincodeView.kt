/*
 * Declares the callbacks GlupsPincodePresenter uses for the pincode screen: loading state,
 * message, image, success, error and country text.
 */
package com.torravio.forme.presentation.glups.pincode

import com.torravio.forme.presentation.base.BaseToolbarView

interface GlupsPincodeView: BaseToolbarView {

  fun showLoading()
  fun hideLoading()
  fun setPincodeMessage(last: Int)
  fun setGlupImage(imageUrl: String)
  fun registerPincodeSuccess(actionPoints: Int, last: Int)
  fun showPincodeError(message: String?)
  fun setCountryText(code: String)
}
