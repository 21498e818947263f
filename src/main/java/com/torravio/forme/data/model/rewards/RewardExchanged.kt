/*
 * Gson-mapped result of exchanging a reward, carrying only a nullable ActionData.
 */
package com.torravio.forme.data.model.rewards

import com.torravio.forme.data.model.action.ActionData
import com.google.gson.annotations.SerializedName

data class RewardExchanged (

	@SerializedName("action") var action : ActionData?=null
)
