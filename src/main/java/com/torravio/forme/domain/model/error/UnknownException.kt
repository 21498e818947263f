/*
 * Extends Throwable, not Exception, so catch blocks for Exception miss it.
 */
package com.torravio.forme.domain.model.error

class UnknownException(throwable: Throwable) : Throwable(throwable)
