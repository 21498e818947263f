/*
 * Carries an optional type string and string-to-string data, empty by default.
 */
package com.torravio.forme.data.model.loyalty

data class LoyaltyRequest (
  val type: String? = null,
  val data: Map<String, String> = HashMap()
)
