/*
 * A parcelable list of media entries, empty by default.
 */
package com.torravio.forme.domain.model.media

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Media(val mediaData: List<MediaData> = emptyList()) : Parcelable
