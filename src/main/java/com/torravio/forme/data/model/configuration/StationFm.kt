/*
 * Station record whose seven fields are all required and non-null, unlike the nullable fields of
 * RadioData.
 */
package com.torravio.forme.data.model.configuration

data class StationFm(
    val menu: String,
    val active: Boolean,
    val idStation: String,
    val codeCountry: String,
    val country: String,
    val urlDownload: String,
    val terms: String
)
