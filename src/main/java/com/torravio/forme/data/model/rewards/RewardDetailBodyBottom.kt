/*
 * Gson-mapped bottom section of a reward detail, holding only its terms text.
 */
package com.torravio.forme.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardDetailBodyBottom (

	@SerializedName("terms") var terms : String? = null
)
