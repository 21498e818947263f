/*
 * Pairs a current count with a Danger record; every field has a default, so Bubbles() needs no
 * arguments.
 */
package com.torravio.forme.domain.model.bubbles

data class Bubbles(
  var now: Int = 0,
  var danger: Danger = Danger()
)
