/*
 * Groups nullable poi, promo and timestamp strings.
 */
package com.torravio.forme.data.model.promo

/**
 * Without SerializedName, a reflective mapper uses these field names as keys.
 */
data class PromoValidate(
        private val poi: String? = null,
        private val promo: String? = null,
        private val timestamp: String? = null)
