/*
 * Gson-mapped body of a reward detail: a nested description, type, code, image code and an isUrl
 * flag read from the JSON key "is_url".
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardDetailBody (

	@SerializedName("description") var description : RewardDetailBodyDescription?=null,
	@SerializedName("type") var type : String? = null,
	@SerializedName("code") var code : String? = null,
	@SerializedName("imageCode") var imageCode : String? =null,
	@SerializedName("is_url") var isUrl : Boolean? = false
)
