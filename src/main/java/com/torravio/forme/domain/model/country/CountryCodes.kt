/*
 * Holds two-letter country codes as compile-time constants, usable in when branches.
 */
package com.torravio.forme.domain.model.country

object CountryCodes {
    const val ARGENTINA = "AR"
    const val PARAGUAY = "PY"
    const val PANAMA = "PA"
    const val CHILE = "CL"
}
