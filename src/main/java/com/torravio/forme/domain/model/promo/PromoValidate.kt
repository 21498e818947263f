/*
 * Carries poi, promo and timestamp strings, all optional and read-only.
 */
package com.torravio.forme.domain.model.promo

data class PromoValidate(private val poi: String? = null, private val promo: String? = null, private val timestamp: String? = null)
