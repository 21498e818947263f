/*
 * This is a plain class rather than a data class, so instances compare by reference and have no
 * copy().
 */
package com.torravio.forme.domain.model.bubbles

class BubblesAdded(
  var points: Int = 0,
  var actionPoints: Int = 0,
  var totalPoints: Int = 0
)
