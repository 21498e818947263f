/*
 * A plain class rather than a data class, holding a mutable referral code and qr, so equality is
 * by identity.
 */
package com.torravio.forme.domain.model.promo

class ReferredData(var referralCode:String = "", var qr:String= "")
