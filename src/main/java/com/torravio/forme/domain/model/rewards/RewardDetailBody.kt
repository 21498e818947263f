/*
 * Models the body block of a reward detail screen (a description, a body type, a code, an image
 * code and a URL flag) and lets it travel between Android components as a Parcelable.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor reads them back one
 * for one. CREATOR routes unparcelling through that constructor.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable
import com.torravio.forme.domain.toByte

/*
{
            "type": "show_code",
            "description": {
              "text": "{+ UScREEN_URL_TERMS_APP_YOTTA.TOS_REFERRAL_URL +}",
              "type": "description_link_type"
            },
            "code": "redeemedCode",
            "code_image": "redeemedCodeImage",
            "is_url": false
          }
 */

class RewardDetailBody(
    var description: RewardDetailBodyDescription = RewardDetailBodyDescription(),
    var type: BodyType = BodyType.SHOW_CODE,
    var code: String = "",
    var imageCode: String = "",
    var isUrl: Boolean = false
) : Parcelable {

    /**
     * BodyType.valueOf throws if the stored name is missing (read as an empty string) or no longer
     * matches a constant. Any nonzero flag byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(RewardDetailBodyDescription::class.java.classLoader) ?: RewardDetailBodyDescription(),
        BodyType.valueOf(parcel.readString() ?: ""),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(description, flags)
        parcel.writeString(type.name)
        parcel.writeString(code)
        parcel.writeString(imageCode)
        parcel.writeByte(isUrl.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDetailBody> {
        override fun createFromParcel(parcel: Parcel): RewardDetailBody {
            return RewardDetailBody(parcel)
        }

        override fun newArray(size: Int): Array<RewardDetailBody?> {
            return arrayOfNulls(size)
        }
    }
}
