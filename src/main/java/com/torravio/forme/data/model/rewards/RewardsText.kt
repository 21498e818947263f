/*
 * Holds three optional step texts that Gson fills from the JSON keys step1text to step3text, and
 * that can be passed between Android components as a Parcelable.
 */
package com.torravio.forme.data.model.rewards

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RewardsText(
    @SerializedName("step1text")
    var step1Text: String? = null,
    @SerializedName("step2text")
    var step2Text: String? = null,
    @SerializedName("step3text")
    var step3Text: String? = null
) : Parcelable {

    /**
     * Reads the strings back in the order writeToParcel writes them, so reordering either side
     * swaps the step texts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(step1Text)
        parcel.writeString(step2Text)
        parcel.writeString(step3Text)
    }

    override fun describeContents(): Int = 0

    /**
     * Android rebuilds instances through this companion, which must be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<RewardsText> {
        override fun createFromParcel(parcel: Parcel): RewardsText = RewardsText(parcel)

        override fun newArray(size: Int): Array<RewardsText?> = arrayOfNulls(size)
    }
}
