/*
 * Holds notification payload text and a badge count, which defaults to zero.
 */
package com.torravio.forme.domain.model.promo

data class DataPayload(
        private var body: String? = null,
        private var badge: Int = 0,
        private var sound: String? = null,
        private var title: String? = null)
