/*
 * A parcelable list of action entries, empty by default.
 */
package com.torravio.forme.domain.model.action

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Action(val actionData: List<ActionData> = emptyList()) : Parcelable
