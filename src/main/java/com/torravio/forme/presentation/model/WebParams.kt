/*
 * Mutable settings for a web page view; every field defaults to null or false.
 */
package com.torravio.forme.presentation.model

class WebParams {
  var url: String? = null
  var name: String? = null
  var shareable: Boolean = false
  var streaming: Boolean = false
  var landscape: Boolean = false
  var needsDeviceToken: Boolean = false
}
