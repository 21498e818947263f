/*
 * Rewrites each outgoing request with app headers read from preferences on every call, so a
 * session cookie or country changed in preferences applies to the next request without rebuilding
 * the client.
 */
package com.torravio.forme.data.api

import com.torravio.forme.data.preferences.PreferencesDatasource

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val preferences: PreferencesDatasource) :
    Interceptor {

  companion object {
    const val COOKIE = "Cookie"
    const val X_APP_VERSION = "X-app-version"
    const val CONTENT_TYPE = "Content-Type"
    const val CONTENT_TYPE_VALUE = "application/json"
    const val X_APP_DEVICETOKEN = "X-app-devicetoken"
    const val X_APP_LANGUAGE = "X-app-language"
    const val X_APP_COUNTRY = "X-app-country"
    const val COOKIE_NAME = "FORME"
    const val CACHE_CONTROL = "Cache-Control"
    const val CACHE_CONTROL_VALUE = "public, max-age=0"
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val requestBuilder = request.newBuilder()

    // header() replaces any value the request already had for that name; addHeader below appends,
    // so a Content-Type already present is kept alongside application/json.
    requestBuilder.header(X_APP_VERSION, "ANDROID_105")
    requestBuilder.header(COOKIE, preferences.getSessionCookie())
    requestBuilder.header(X_APP_DEVICETOKEN, preferences.getDeviceId())
    requestBuilder.header(X_APP_LANGUAGE, preferences.getSessionLanguage())
    requestBuilder.header(X_APP_COUNTRY, preferences.getCountryCode())
    requestBuilder.header(CACHE_CONTROL, CACHE_CONTROL_VALUE)
    requestBuilder.addHeader(CONTENT_TYPE, CONTENT_TYPE_VALUE)

    // Method and body are copied over unchanged, so only the headers differ from the original
    // request.
    requestBuilder.method(request.method(), request.body())
    return chain.proceed(requestBuilder.build())
  }
}
