/*
 * Wraps a message that defaults to an empty string, never null.
 */
package com.torravio.forme.domain.model.error

class MinVersionError(serverMessage: String = "") : Exception(serverMessage)
