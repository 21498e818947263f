/*
 * Bundles a reward detail's template, header, three body sections and button into one Parcelable.
 * writeToParcel stores the template by its enum name and then each part in a fixed order. The
 * Parcel constructor reads them back in that same order and uses a default part wherever a read
 * yields null. CREATOR rebuilds instances from a Parcel and sizes arrays.
 */
package com.torravio.forme.domain.model.rewards

import android.os.Parcel
import android.os.Parcelable

class RewardDetail(
    var template: TemplateType = TemplateType.DETAIL_TEMPLATE,
    var header: RewardDetailHeader = RewardDetailHeader(),
    var bodyTop: RewardDetailBodyTop = RewardDetailBodyTop(),
    var body: RewardDetailBody = RewardDetailBody(),
    var bodyBottom: RewardDetailBodyBottom = RewardDetailBodyBottom(),
    var button: RewardDetailButton = RewardDetailButton()) : Parcelable {

  /**
   * The read order must match writeToParcel exactly. A null string becomes empty, and valueOf
   * throws IllegalArgumentException on an empty or unknown name.
   */
  constructor(parcel: Parcel) : this(
      TemplateType.valueOf(parcel.readString() ?: ""),
      parcel.readParcelable<RewardDetailHeader>(RewardDetailHeader::class.java.classLoader) ?: RewardDetailHeader(),
      parcel.readParcelable<RewardDetailBodyTop>(RewardDetailBodyTop::class.java.classLoader) ?: RewardDetailBodyTop(),
      parcel.readParcelable<RewardDetailBody>(RewardDetailBody::class.java.classLoader) ?: RewardDetailBody(),
      parcel.readParcelable<RewardDetailBodyBottom>(RewardDetailBodyBottom::class.java.classLoader) ?: RewardDetailBodyBottom(),
      parcel.readParcelable<RewardDetailButton>(RewardDetailButton::class.java.classLoader) ?: RewardDetailButton())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Written by name so that the constructor's valueOf can restore it.
    parcel.writeString(template.name)
    parcel.writeParcelable(header, flags)
    parcel.writeParcelable(bodyTop, flags)
    parcel.writeParcelable(body, flags)
    parcel.writeParcelable(bodyBottom, flags)
    parcel.writeParcelable(button, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<RewardDetail> {
    override fun createFromParcel(parcel: Parcel): RewardDetail {
      return RewardDetail(parcel)
    }

    override fun newArray(size: Int): Array<RewardDetail?> {
      return arrayOfNulls(size)
    }
  }
}
