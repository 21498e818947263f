/*
 * Carries a nullable user hash and url, both mutable, with no message.
 */
package com.torravio.forme.domain.model.error

class AcceptTermsError(var userHash: String? = null, var url: String? = null) : Exception()
