/*
 * Models a reward detail's button (active and physical flags, a label and a nested ActionData to
 * run) and parcels the fields in that order.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable
import com.torravio.forme.domain.model.action.ActionData

/*
 "button": {
    "is_active": true, //toolbar en inactivo o activo (click)
    "is_physical": true, //es físico
    "text": "text",
    "action": {
      "action": "go_back"
    }
  }
 */
class RewardDetailButton(
    var isActive: Boolean = false,
    var isPhysical: Boolean = false,
    var text: String = "",
    var action: ActionData = ActionData()
) : Parcelable {

    /**
     * The flags are read as bytes where any nonzero value means true, matching the 1 or 0 that
     * writeToParcel writes. A missing ActionData falls back to a default instance.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readParcelable(ActionData::class.java.classLoader) ?: ActionData()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeByte(if (isPhysical) 1 else 0)
        parcel.writeString(text)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailButton> {
        override fun createFromParcel(parcel: Parcel): RewardDetailButton {
            return RewardDetailButton(parcel)
        }

        override fun newArray(size: Int): Array<RewardDetailButton?> {
            return arrayOfNulls(size)
        }
    }
}
