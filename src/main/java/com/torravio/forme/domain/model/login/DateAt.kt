/*
 * Holds a date, timezone and timezone type; every field has a default, so DateAt() needs no
 * arguments.
 */
package com.torravio.forme.domain.model.login

 data class DateAt(val date : String ="", val timezone : String = "", val timezone_type : Int= 0)
