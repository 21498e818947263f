/*
 * Holds the payload object of a promo validation response: body, sound and title strings plus an
 * integer badge.
 */
package com.torravio.forme.data.model.promo

import com.google.gson.annotations.SerializedName

/**
 * A missing badge key leaves badge at 0, not null.
 */
data class DataPayload(@field:SerializedName("body")
                       private var body: String? = null,
                       @field:SerializedName("badge")
                       private var badge: Int = 0,
                       @field:SerializedName("sound")
                       private var sound: String? = null,
                       @field:SerializedName("title")
                       private var title: String? = null)
