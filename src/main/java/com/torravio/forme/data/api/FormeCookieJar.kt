/*
 * Keeps OkHttp cookies in memory and copies any cookie whose name contains FORME into preferences
 * as a name=value string.
 */
package com.torravio.forme.data.api

import com.torravio.forme.data.preferences.PreferencesDatasource

import java.util.ArrayList

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

import timber.log.Timber

class FormeCookieJar(private val preferences: PreferencesDatasource) : CookieJar {

  /**
   * Holds only the latest response's cookies, which are sent only to URLs they match while unexpired.
   */
  private var cookies: List<Cookie> = ArrayList()

  override fun loadForRequest(url: HttpUrl?): List<Cookie> {
    if (url == null) return ArrayList()
    val now = System.currentTimeMillis()
    return cookies.filter { it.expiresAt() > now && it.matches(url) }
  }

  override fun saveFromResponse(url: HttpUrl?, cookies: MutableList<Cookie>?) {
    if (cookies != null) {
      // The whole list is replaced, even by an empty one, so cookies from earlier responses are
      // dropped.
      this.cookies = cookies

      for (cookie in cookies) {
        // When several cookies match, each one overwrites the stored value, so the last one wins.
        if (cookie.name().contains("FORME")) {
          val value = "${cookie.name()}=${cookie.value()}"
          Timber.d("Set Cookie = ${cookie.name()}")
          preferences.setSessionCookie(value)
        }
      }
    }
  }
}
