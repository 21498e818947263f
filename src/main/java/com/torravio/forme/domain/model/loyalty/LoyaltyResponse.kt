/*
 * The status, code, message and points of a loyalty reply, each with a default.
 */
package com.torravio.forme.domain.model.loyalty

data class LoyaltyResponse(
    val status: String = "",
    val code: Int = 0,
    val message: String = "",
    val data: LoyaltyResponseData = LoyaltyResponseData()
)
