/*
 * Holds one radio station's details; every field defaults to an empty string, so RadioData() is
 * valid.
 */
package com.torravio.forme.domain.model.configuration

data class RadioData(val title:String = "",
                     val idStation:String = "",
                     val country:String = "",
                     val codeCountry:String = "",
                     val urlDownload:String = "")
