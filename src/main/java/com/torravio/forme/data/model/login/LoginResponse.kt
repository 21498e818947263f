/*
 * Gson fills this login reply with registration status, user id, three push flags, a nested DateAt
 * birth date, state, genre and a second user id.
 */
package com.torravio.forme.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave the booleans false and the other fields null; the last property
 * reads the key internaliaUserId but is spelled interaliaUserId in code.
 */
data class LoginResponse(@SerializedName("isRegistered") val isRegistered: Boolean = false,
                         @SerializedName("id") val id: String? = null,
						 @SerializedName("pushEnabled") val pushEnabled: Boolean = false,
						 @SerializedName("pushEnabledSantaClara") val pushEnabledSantaClara: Boolean = false,
						 @SerializedName("pushEnabledMove") val pushEnabledMove: Boolean = false,
						 @SerializedName("birthDate") val birthDate: DateAt? = null,
						 @SerializedName("state") val state: String? = null,
						 @SerializedName("genre") val genre: String? = null,
						 @SerializedName("internaliaUserId") val interaliaUserId: String? = null

)
