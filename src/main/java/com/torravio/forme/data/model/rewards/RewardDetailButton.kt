/*
 * Gson-mapped reward detail button with a label and an ActionData; the JSON key "active" fills
 * isActive, and both flags stay false when their keys are absent.
 */
package com.torravio.forme.data.model.rewards

import com.torravio.forme.data.model.action.ActionData
import com.google.gson.annotations.SerializedName

data class RewardDetailButton (

	@SerializedName("active") var isActive : Boolean = false,
	@SerializedName("isPhysical") var isPhysical : Boolean = false,
	@SerializedName("text") var text : String? = null,
	@SerializedName("action") var action : ActionData?=null
)
