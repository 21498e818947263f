/*
 * Category with an id, name and Images, plus a MutableList of rewards that can be changed in
 * place.
 */
package com.torravio.forme.domain.model.bubbles

import com.torravio.forme.domain.model.rewards.Reward

data class Category(
  var id: String = "",
  var rewards: MutableList<Reward> = ArrayList(),
  var name: String = "",
  var images: Images = Images()
)
