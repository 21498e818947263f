/*
 * Wraps the terms text shown at the bottom of a reward detail and parcels it as a single string.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

/*
   {
    "terms": "{+ TERMS_AND_CONDITIONS_YOTTA +}"
  }
 */

class RewardDetailBodyBottom(
    var terms: String = ""
) : Parcelable {
    /**
     * A null string from the parcel becomes empty, so terms is never null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(terms)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailBodyBottom> {
        override fun createFromParcel(parcel: Parcel): RewardDetailBodyBottom {
            return RewardDetailBodyBottom(parcel)
        }

        override fun newArray(size: Int): Array<RewardDetailBodyBottom?> {
            return arrayOfNulls(size)
        }
    }
}
