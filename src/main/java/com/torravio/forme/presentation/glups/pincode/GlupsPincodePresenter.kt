/*
 * Runs the pincode screen. init shows the message for `last`, the image when a URL is set, and the
 * country code. loadPincode stores the entered text on the RegisterPincode interactor, runs it,
 * and passes the action points or the error to the view.
 */
package com.torravio.forme.presentation.glups.pincode

import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.RegisterPincode
import com.torravio.forme.domain.model.error.ServerError
import com.torravio.forme.presentation.base.BaseToolbarPresenter

import io.reactivex.functions.Consumer

class GlupsPincodePresenter(
  private val registerPincode: RegisterPincode,
  private val getCountry: GetCountry) : BaseToolbarPresenter<GlupsPincodeView>() {

  /**
   * The caller sets these fields. init and the success callback read imageUrl and last, so assign
   * them before calling init.
   */
  var widgetId: String = ""
  var imageUrl: String = ""
  var last: Int = 0

  fun loadPincode(text: String) {
    view?.showLoading()
    // The interactor holds the pincode as shared state, so the code must set it before execute
    // runs the interactor.
    registerPincode.pincode = text
    execute(registerPincode, Consumer { bubblesAdded ->
      view?.hideLoading()
      view?.registerPincodeSuccess(bubblesAdded.actionPoints, last)
    }, Consumer { throwable ->
      view?.hideLoading()
      // A ServerError message is shown as a pincode error. Any other failure goes to the generic
      // manageError handling.
      if (throwable is ServerError) {
        view?.showPincodeError(throwable.message)
      } else {
        view?.manageError(throwable)
      }
    })
  }

  fun init() {
    view?.setPincodeMessage(last)
    // When the URL is empty, the view's image is left as it is.
    if (imageUrl.isNotEmpty()) {
      view?.setGlupImage(imageUrl)
    }
    executeInMain(getCountry, Consumer { country ->
      view?.setCountryText(country.code)
    })
  }
}
