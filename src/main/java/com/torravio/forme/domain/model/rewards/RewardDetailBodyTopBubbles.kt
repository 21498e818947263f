/*
 * Holds the bubbles block of a reward detail's top section: a status string, an integer price and
 * a label, parcelled in that order.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

/*
      "bubbles": {
      "status": "on",
      "price": 4,
      "text": "bubbles"
    }
 */
class RewardDetailBodyTopBubbles(
    //usar status on/off
    var status: String = "",
    var price: Int = 0,
    var text: String = ""
) : Parcelable {

    /**
     * Reads string, int, string to mirror writeToParcel, and null strings become empty. Changing
     * one side without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(price)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailBodyTopBubbles> {
        override fun createFromParcel(parcel: Parcel): RewardDetailBodyTopBubbles {
            return RewardDetailBodyTopBubbles(parcel)
        }

        override fun newArray(size: Int): Array<RewardDetailBodyTopBubbles?> {
            return arrayOfNulls(size)
        }
    }
}
