/*
 * Fails a request before it is sent when the device reports no connected active network; otherwise
 * the request proceeds down the chain untouched.
 */
package com.torravio.forme.data.api

import android.net.ConnectivityManager

import com.torravio.forme.domain.model.error.NoInternetConnectionError

import okhttp3.Interceptor
import okhttp3.Response

class NoInternetInterceptor(private val connectivityManager: ConnectivityManager) :
    Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val networkInfo = connectivityManager.activeNetworkInfo
    if (networkInfo == null || !networkInfo.isConnected) {
      throw NoInternetConnectionError()
    } else {
      return chain.proceed(chain.request())
    }
  }
}
