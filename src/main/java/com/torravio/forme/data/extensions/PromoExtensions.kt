package com.torravio.forme.data.extensions

import com.torravio.forme.domain.model.promo.ReferredData

/**
 * Null referral code or QR become empty strings.
 */
fun com.torravio.forme.data.model.promo.ReferredData.map() = ReferredData(
    referralCode = referralCode.orEmpty(),
    qr = qr.orEmpty()
)
