/*
 * Wraps an optional, nullable message and adds no fields of its own.
 */
package com.torravio.forme.domain.model.error

class ServiceNotFoundError(message: String? = null) : Exception(message)
