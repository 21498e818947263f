/*
 * Immutable bundle of station, country, download and session settings. Every value except isDebug
 * may be null. Being a data class, it compares by value and supports copy with changed fields.
 */
package com.galrevik.fm.mx.ui

data class RadioViewModel(val title: String?,
                          val idStationFm: String?,
                          val codeCountryFm: String?,
                          val countryFm: String?,
                          val urlDownloadFm: String?,
                          val isDebug: Boolean,
                          val urlBase: String?,
                          val androidVersion: String?,
                          val sessionCookie: String?,
                          val deviceToken: String?,
                          val sessionLanguage: String?)
