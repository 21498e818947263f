package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.loyalty.LoyaltyRequest
import com.torravio.forme.domain.model.loyalty.LoyaltyResponse
import com.torravio.forme.domain.model.loyalty.LoyaltyResponseData

fun com.torravio.forme.domain.model.loyalty.LoyaltyRequest.map() = LoyaltyRequest(
    type = type,
    data = data
)

/**
 * A null type becomes an empty string.
 */
fun LoyaltyRequest.map() = com.torravio.forme.domain.model.loyalty.LoyaltyRequest(
    type = type.orEmpty(),
    data = data
)

fun com.torravio.forme.data.model.loyalty.LoyaltyResponseData.map() = LoyaltyResponseData(
    points = points
)

/**
 * Null status and message become empty strings and missing data becomes a default
 * LoyaltyResponseData; code passes through unchanged.
 */
fun com.torravio.forme.data.model.loyalty.LoyaltyResponse.map() = LoyaltyResponse(
    status = status.orEmpty(),
    code = code,
    message = message.orEmpty(),
    data = data?.map() ?: LoyaltyResponseData()
)
