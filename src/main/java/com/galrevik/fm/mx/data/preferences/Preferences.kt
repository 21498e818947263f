/*
 * Stores connection cookies in SharedPreferences under one key, reformatting the string on save
 * and returning it as stored on read.
 */
package com.galrevik.fm.mx.data.preferences

import android.content.SharedPreferences

class Preferences(private val sharedPreferences: SharedPreferences) : LocalDataSource {

    override fun saveConnectionCookies(cookies: String) {
        // Replaces "_-_" with ".", splits on "&", drops trailing empty pieces and prefixes each
        // piece with "&", so "a_-_b&c&" becomes "&a.b&c", while an empty input stays empty.
        setConnectionCookies(
            cookies.replace("_-_", ".").split("&".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
                .fold(StringBuilder()) { acc, s -> acc.apply { append("&").append(s) } }.toString()
        )
    }

    private fun setConnectionCookies(cookies: String) {
        sharedPreferences.edit()
            .putString(KEY_CONNECTION_COOKIES, cookies)
            .apply()
    }

    /**
     * Yields an empty string when nothing has been saved yet.
     */
    override fun getConnectionCookies(): String = sharedPreferences.getString(KEY_CONNECTION_COOKIES, "")

    companion object {

        const val KEY_CONNECTION_COOKIES: String = "_KEY_CONNECTION_COOKIES"
    }
}
