/*
 * One media item's id, type, URL and size; strings default to empty and sizes to 0.
 */
package com.torravio.forme.domain.model.media

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaData(
    val id: String = "",
    val type: String = "",
    val mediaUrl: String = "",
    val height: Int = 0,
    val width: Int = 0
) : Parcelable
