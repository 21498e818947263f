/*
 * Contract for storing and reading back the connection cookie string.
 */
package com.galrevik.fm.mx.data.preferences

interface LocalDataSource {

    fun saveConnectionCookies(cookies: String)
    fun getConnectionCookies(): String
}
