/*
 * The points a loyalty reply carries, 0 by default.
 */
package com.torravio.forme.domain.model.loyalty

data class LoyaltyResponseData(
    val points: Int = 0
)
