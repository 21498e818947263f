// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
package com.pushwoosh.notification

import android.graphics.Color
import android.os.Bundle

/**
 * A received push, read from its data bundle. These string keys are read: header, message,
 * bigPictureUrl, largeIconUrl, iconBackgroundColor ("#RRGGBB"), sound (a raw resource name or
 * "default") and vibration ("true" or "1"). Any other key is the push's custom data (e.g. "type",
 * "url", "l").
 */
class PushMessage(private val data: Bundle) {

    val header: String? get() = data.getString("header")

    val message: String? get() = data.getString("message")

    val bigPictureUrl: String? get() = data.getString("bigPictureUrl")

    val largeIconUrl: String? get() = data.getString("largeIconUrl")

    val iconBackgroundColor: Int? get() = data.getString("iconBackgroundColor")?.let { Color.parseColor(it) }

    val sound: String? get() = data.getString("sound")

    val vibration: Boolean get() = data.getString("vibration").let { it == "true" || it == "1" }

    /** A copy of the push's data. */
    fun toBundle() = Bundle(data)
}
