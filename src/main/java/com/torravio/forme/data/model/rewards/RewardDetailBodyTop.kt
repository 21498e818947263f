/*
 * Gson-mapped top section of a reward detail: category, title and a nested bubbles object with
 * status, price and text.
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardDetailBodyTop (

	@SerializedName("category") var category : String? = null,
	@SerializedName("title") var title : String? = null,
	@SerializedName("bubbles") var bubbles : RewardDetailBodyTopBubbles?=null
)
