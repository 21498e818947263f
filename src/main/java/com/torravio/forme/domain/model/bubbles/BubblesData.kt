/*
 * Bundles Bubbles, a category list and a pincodes-icon flag, each with a default.
 */
package com.torravio.forme.domain.model.bubbles

data class BubblesData(
  var bubbles: Bubbles = Bubbles(),
  var categories: List<Category> = listOf(),
  var showPincodesIcon: Boolean = false
)
