/*
 * Five address strings with keys pinned by SerializedName, so renaming a property keeps its JSON
 * name.
 */
package com.torravio.forme.data.model.user

import com.google.gson.annotations.SerializedName

/**
 * Same keys as Address, each nullable and null by default.
 */
data class UserDataResponseAddress (
        @SerializedName("city")
        var city : String? = null,
        @SerializedName("street")
        var street : String? = null,
        @SerializedName("number")
        var number : String? = null,
        @SerializedName("floor")
        var floor : String? = null,
        @SerializedName("postalCode")
        var postalCode: String? = null
)
