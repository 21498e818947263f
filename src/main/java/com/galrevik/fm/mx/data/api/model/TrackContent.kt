/*
 * Track record that can travel in an Intent or Bundle through Parcelable; every field defaults to
 * an empty string.
 */
package com.galrevik.fm.mx.data.api.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrackContent(
    val id_history: String = "",
    val track_title: String = "",
    val artist_name: String = "",
    val album_title: String = "",
    val image_url: String = "",
    val image_url_hd: String = ""
) : Parcelable
