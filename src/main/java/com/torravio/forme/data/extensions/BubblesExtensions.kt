/*
 * Maps bubbles-related responses from the data layer into domain models. Top-level mappers hand
 * nested parts to per-type mappers: BubblesData goes to Bubbles, Danger and Category, Category
 * goes to Images and its rewards, and records go to events or rewards plus pagination. A null
 * string becomes "", a null list becomes an empty list, and a null object becomes a default domain
 * instance.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.bubbles.Bubbles
import com.torravio.forme.data.model.bubbles.Category
import com.torravio.forme.data.model.bubbles.Danger
import com.torravio.forme.data.model.bubbles.Event
import com.torravio.forme.data.model.bubbles.Images
import com.torravio.forme.data.model.rewards.Reward
import com.torravio.forme.domain.model.bubbles.BubblesAdded
import com.torravio.forme.domain.model.bubbles.BubblesData
import com.torravio.forme.domain.model.bubbles.BubblesRecord
import com.torravio.forme.domain.model.bubbles.Rule

fun com.torravio.forme.data.model.bubbles.BubblesAdded.map(): BubblesAdded = BubblesAdded(this.points, this.actionPoints, this.totalPoints)

/**
 * Event and reward records share the generic BubblesRecord type, so the two mappers need different
 * names to avoid a clash. Both read their items from the events field, and a missing paginate
 * becomes a default Paginate.
 */
fun com.torravio.forme.data.model.bubbles.BubblesRecord<Event>.mapEvent() = BubblesRecord<com.torravio.forme.domain.model.bubbles.Event>(
    this.events?.map { it.map() } ?: listOf(),
    this.paginate?.map() ?: com.torravio.forme.domain.model.pagination.Paginate())

fun com.torravio.forme.data.model.bubbles.BubblesRecord<Reward>.mapReward() = BubblesRecord<com.torravio.forme.domain.model.rewards.Reward>(
    this.events?.map { it.map() } ?: listOf(),
    this.paginate?.map() ?: com.torravio.forme.domain.model.pagination.Paginate())

/**
 * Only the strings are defaulted here, while points passes through with whatever nullability it
 * has.
 */
fun Event.map(): com.torravio.forme.domain.model.bubbles.Event = com.torravio.forme.domain.model.bubbles.Event(
    this.id ?: "",
    this.type ?: "",
    this.points,
    this.concept ?: "",
    this.expirationDate ?: "",
    this.createdAt ?: "")

/**
 * showPincodesIcon is copied without any default.
 */
fun com.torravio.forme.data.model.bubbles.BubblesData.map(): BubblesData {
  return BubblesData(this.bubbles?.map() ?: com.torravio.forme.domain.model.bubbles.Bubbles(),
      this.categories?.map { it.map() } ?: listOf(),
      this.showPincodesIcon)
}

/**
 * The rewards come back as a mutable list, so domain code can add to or remove from a category's
 * rewards after mapping, and a null list still gives a fresh empty mutable list.
 */
fun Category.map(): com.torravio.forme.domain.model.bubbles.Category {
  return com.torravio.forme.domain.model.bubbles.Category(
      this.id ?: "",
      this.rewards?.map { it.map() }?.toMutableList() ?: mutableListOf(),
      this.name ?: "",
      this.images?.map() ?: com.torravio.forme.domain.model.bubbles.Images()
  )
}

fun Images.map(): com.torravio.forme.domain.model.bubbles.Images {
  return com.torravio.forme.domain.model.bubbles.Images(
      this.hover ?: "",
      this.idle ?: ""
  )
}

/**
 * A missing current count becomes 0, and a missing danger block becomes a default Danger.
 */
fun Bubbles.map(): com.torravio.forme.domain.model.bubbles.Bubbles {
  return com.torravio.forme.domain.model.bubbles.Bubbles(
      this.now ?: 0,
      this.danger?.map() ?: com.torravio.forme.domain.model.bubbles.Danger()
  )
}

/**
 * num is copied unchanged, and only date is replaced by "" when it is null.
 */
fun Danger.map(): com.torravio.forme.domain.model.bubbles.Danger {
  return com.torravio.forme.domain.model.bubbles.Danger(
      this.num,
      this.date ?: "")
}

fun com.torravio.forme.data.model.bubbles.Rule.map(): Rule {
  return Rule(
      this.description ?: "",
      this.startDate ?: "",
      this.endDate ?: ""
  )
}
