/*
 * One API schedule entry holds a comma-separated day list and its start and end times, all as
 * strings.
 */
package com.galrevik.fm.mx.data.api.model

import com.google.gson.annotations.SerializedName

data class Schedule(
    @SerializedName("program_days_int")
    val programDaysInt: String = "",
    @SerializedName("program_starts")
    val programStarts: String = "",
    @SerializedName("program_ends")
    val programEnds: String = ""
)
