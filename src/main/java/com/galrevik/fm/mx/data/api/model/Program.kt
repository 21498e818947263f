/*
 * Holds one program as it comes from the API, with JSON keys bound to properties by
 * SerializedName. Every property has a default, so a missing key gives an empty string, an empty
 * schedule list or false.
 */
package com.galrevik.fm.mx.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Program.map turns this into the domain Program, keeping only some of these fields plus one day's
 * hours.
 */
data class Program(
    val id: String = "",
    @SerializedName("programName")
    val programName: String = "",
    @SerializedName("host_name")
    val hostName: String = "",
    @SerializedName("program_picture_small")
    val programPictureSmall: String = "",
    @SerializedName("program_picture_medium")
    val programPictureMedium: String = "",
    @SerializedName("program_picture_big")
    val programPictureBig: String = "",
    @SerializedName("program_picture_xxbig")
    val programPictureXXBig: String = "",
    @SerializedName("program_picture_xxxbig")
    val programPictureXXXBig: String = "",
    @SerializedName("program_description")
    val programDescription: String = "",
    @SerializedName("posts_url")
    val postsUrl: String = "",
    @SerializedName("schedual")
    val schedule: List<Schedule> = listOf(),
    @SerializedName("texto_horario")
    val textSchedule: String = "",
    val type: String = "",
    val timezone: String = "",
    val isExpanded: Boolean = false
)
