/*
 * Converts data-layer action models into domain models. Each missing string becomes an empty
 * string, and each missing nested media or rewards-text object becomes a default-constructed
 * domain object. Action maps every ActionData entry in turn, and a null list becomes an empty one.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.action.ActionData
import com.torravio.forme.data.model.rewards.RewardsText
import com.torravio.forme.domain.model.action.Action

fun com.torravio.forme.data.model.action.Action.map(): Action =
    Action(this.actionData?.map { it.map() } ?: emptyList())

fun ActionData.map(): com.torravio.forme.domain.model.action.ActionData {

  // Fields that are not strings, such as value, shareable, forceRegister, landscape, streaming and
  // length, pass through unchanged, so whatever nullability they carry reaches the domain object.
  return com.torravio.forme.domain.model.action.ActionData(

      name = this.name ?: "",
      link = this.link ?: "",
      value = this.value,
      shareable = this.shareable,
      id = this.id ?: "",
      urlBase = this.urlBase ?: "",
      urlTerms = this.urlTerms ?: "",
      url = this.url ?: "",
      actionId = this.actionId ?: "",
      forceRegister = this.forceRegister,
      media = this.media?.map() ?: com.torravio.forme.domain.model.media.Media(),
      title = this.title ?: "",
      message = this.message ?: "",
      message2 = this.message2 ?: "",
      code = this.code ?: "",
      rewardstext = this.rewardstext?.map() ?: com.torravio.forme.domain.model.rewards.RewardsText(),
      deviceToken = this.deviceToken,
      landscape = this.landscape,
      nativeWebView = this.nativeWebView,
      streaming = this.streaming,
      length = this.length
  )

}

fun RewardsText.map(): com.torravio.forme.domain.model.rewards.RewardsText {
  // The arguments are positional, so their order decides which domain parameter each step text
  // fills.
  return com.torravio.forme.domain.model.rewards.RewardsText(
      this.step1Text ?: "",
      this.step2Text ?: "",
      this.step3Text ?: ""
  )
}
