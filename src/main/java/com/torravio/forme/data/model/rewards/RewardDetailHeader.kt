/*
 * Gson-mapped reward detail header: an image string and an Int bubbles count that defaults to 0.
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardDetailHeader (

	@SerializedName("image") var image : String? = null,
	@SerializedName("bubbles") var bubbles : Int = 0
)
