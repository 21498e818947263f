/*
 * Holds three step strings and implements Parcelable by hand, so an instance can be written to an
 * Android Parcel and rebuilt from it through the CREATOR companion.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

data class RewardsText(
        val step1Text: String = "",
        val step2Text: String = "",
        val step3Text: String = ""

) : Parcelable {
    /**
     * Reads the strings in the same order that writeToParcel writes them. A null read becomes an
     * empty string, so the fields are never null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    ) {
    }

    /**
     * The write order must match the Parcel constructor, or the step texts would come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(step1Text)
        parcel.writeString(step2Text)
        parcel.writeString(step3Text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardsText> {
        override fun createFromParcel(parcel: Parcel): RewardsText {
            return RewardsText(parcel)
        }

        override fun newArray(size: Int): Array<RewardsText?> {
            return arrayOfNulls(size)
        }
    }
}
