/*
 * Holds a count and a date that stays an unparsed String here.
 */
package com.torravio.forme.domain.model.bubbles

data class Danger(
  var num: Int = 0,
  var date: String = ""
)
