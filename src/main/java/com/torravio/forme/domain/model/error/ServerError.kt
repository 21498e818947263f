/*
 * Carries a numeric code, message, user hash and optional url from a failed call; code defaults to
 * 0.
 */
package com.torravio.forme.domain.model.error

class ServerError(val code: Int = 0, serverMessage: String = "",
                  val userHash: String = "", val url: String? = null) : Exception(serverMessage) {
    /**
     * The first three are standard HTTP statuses; the rest lie above the HTTP range.
     */
    companion object {
        const val SERVICE_NOT_FOUND = 404
        const val SERVICE_NOT_IMPLEMENTED = 501
        const val MAINTENANCE_MODE = 503

        const val INVALID_CREDENTIALS = 10008
        const val HEADERS_NOT_SETTED = 10020
        const val ACCEPT_TERMS = 15013
    }
}
