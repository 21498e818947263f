/*
 * Gson-mapped bubbles of a reward detail's top section; price is a non-null Int that keeps 0 when
 * its key is absent.
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardDetailBodyTopBubbles (

	@SerializedName("status") var status : String? = null,
	@SerializedName("price") var price : Int = 0,
	@SerializedName("text") var text : String? = null
)
