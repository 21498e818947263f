/*
 * Describes the top of a reward detail (a category, a title and a nested bubbles block) as a data
 * class, so equality and copy cover those three fields. It parcels category, title and then the
 * bubbles object, and the Parcel constructor reads them in that same order.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

/*
  "top": {
    "category": "category",
    "title": "title",
    "bubbles": {
      "status": "on",
      "price": 4,
      "text": "bubbles"
    }
  }
 */
data class RewardDetailBodyTop(
    var category: String = "",
    var title: String = "",
    var bubbles: RewardDetailBodyTopBubbles = RewardDetailBodyTopBubbles()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(RewardDetailBodyTopBubbles::class.java.classLoader) ?: RewardDetailBodyTopBubbles()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(title)
        // writeParcelable records the bubbles class name, which is why the constructor reads it
        // back with that class's loader.
        parcel.writeParcelable(bubbles, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailBodyTop> {
        override fun createFromParcel(parcel: Parcel): RewardDetailBodyTop {
            return RewardDetailBodyTop(parcel)
        }

        override fun newArray(size: Int): Array<RewardDetailBodyTop?> {
            return arrayOfNulls(size)
        }
    }
}
