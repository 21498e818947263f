/*
 * Wraps a message that defaults to an empty string, never null.
 */
package com.torravio.forme.domain.model.error

class NoInternetConnectionError(serverMessage: String = "") : Exception(serverMessage)
