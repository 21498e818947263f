/*
 * Holds a reward description's text and its DescriptionType, parcelled as two strings: the text,
 * then the enum constant's name.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

/*
            "description": {
              "text": "{+ UScREEN_URL_TERMS_APP_YOTTA.TOS_REFERRAL_URL +}",
              "type": "description_link_type"
            },

 * */
class RewardDetailBodyDescription(
    var text: String = "",
    var type: DescriptionType = DescriptionType.DESCRIPTION_PLAIN_TYPE
) : Parcelable {
    /**
     * valueOf looks the name back up, so an empty or unknown name throws IllegalArgumentException
     * instead of falling back to DESCRIPTION_PLAIN_TYPE. Renaming a constant breaks this round
     * trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        DescriptionType.valueOf(parcel.readString() ?: "")
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailBodyDescription> {
        override fun createFromParcel(parcel: Parcel): RewardDetailBodyDescription {
            return RewardDetailBodyDescription(parcel)
        }

        override fun newArray(size: Int): Array<RewardDetailBodyDescription?> {
            return arrayOfNulls(size)
        }
    }
}
