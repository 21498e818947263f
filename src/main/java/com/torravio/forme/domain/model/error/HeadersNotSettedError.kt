/*
 * Wraps an optional message with no extra fields, like most errors here.
 */
package com.torravio.forme.domain.model.error

class HeadersNotSettedError (message: String? = null): Exception(message)
