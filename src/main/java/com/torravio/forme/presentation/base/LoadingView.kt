/*
 * Contract for showing and hiding a screen's loading indicator.
 */
package com.torravio.forme.presentation.base

interface LoadingView {

  fun showLoading()

  fun hideLoading()

}
