/*
 * Gson fills this user profile from JSON, and SerializedName ties each property to its key. Every
 * property has a default, so a key missing from the payload leaves null, or false for isSocial.
 */
package com.torravio.forme.data.model.user

import com.torravio.forme.data.model.login.DateAt
import com.google.gson.annotations.SerializedName

/**
 * The key internaliaUserId fills interaliaUserId, birthDate arrives as a DateAt object, and
 * address nests an Address whose keys match its property names.
 */
data class UserDataResponse(
    @SerializedName(value="id")
    var userId: String? = null,
    @SerializedName(value="internaliaUserId")
    var interaliaUserId: String? = null,
    @SerializedName(value="email")
    var email: String? = null,
    @SerializedName(value="firstname")
    var firstname: String? = null,
    @SerializedName(value="lastname")
    var lastname: String? = null,
    @SerializedName(value="state")
    var state: String? = null,
    @SerializedName(value="genre")
    var genre: String? = null,
    @SerializedName(value="birthDate")
    var birthDate: DateAt? = null,
    @SerializedName(value="height")
    var height: String? = null,
    @SerializedName(value="weight")
    var weight: String? = null,
    @SerializedName(value="isSocial")
    var isSocial: Boolean? = false,
    @SerializedName(value="address")
    var address: Address? = null,
    @SerializedName(value="phone")
    var phone: String? = null
)
