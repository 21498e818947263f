/*
 * Wraps an optional, nullable message and adds no fields of its own.
 */
package com.torravio.forme.domain.model.error

class SectionNotEnabledError(message: String? = null) : Exception(message)
