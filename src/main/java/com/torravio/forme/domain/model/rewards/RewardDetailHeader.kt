/*
 * Holds a reward detail header's image string and bubble count, parcelled as the image followed by
 * an int.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

/*
"header": {
    "image": "image",
    "bubbles": 7 //nuevas o saldo
  },
 */
class RewardDetailHeader(
    var image: String = "",
    var bubbles: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeInt(bubbles)
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailHeader> {

        override fun newArray(size: Int): Array<RewardDetailHeader?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): RewardDetailHeader {
            return RewardDetailHeader(parcel)
        }
    }

    /**
     * Reads image then bubbles, the order writeToParcel uses, and a null image becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readInt()
    )
}
