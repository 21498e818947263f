package com.torravio.forme.presentation.model

/**
 * A mutable holder for the push tags; fields not set stay null (pushEnabled false).
 */
class TagParams {
  var age: Int? = null
  var state: String? = null
  var genre: String? = null
  var countryCode: String? = null
  var language: String? = null
  var pushEnabled: Boolean = false
}
