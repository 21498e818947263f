/*
 * Carries a referral code and a qr string, both publicly readable and writable.
 */
package com.torravio.forme.data.model.promo

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equals compares identity.
 */
class ReferredData constructor(@field:SerializedName("referralCode") var referralCode: String? = null,
                                  @field:SerializedName("qr")  var qr: String? = null)
