/*
 * Pairs a type string with optional nested payload and action objects.
 */
package com.torravio.forme.domain.model.promo

data class PromoValidateResponse(
        private var type: String? = null,
        private var dataPayLoad: DataPayload? = null,
        private var dataAction: DataAction? = null
)
