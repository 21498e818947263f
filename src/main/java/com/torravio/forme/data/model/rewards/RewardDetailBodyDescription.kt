/*
 * Gson-mapped description inside a reward detail body: a text and its type.
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardDetailBodyDescription (

	@SerializedName("text") var text : String?=null,
	@SerializedName("type") var type : String?=null
)
