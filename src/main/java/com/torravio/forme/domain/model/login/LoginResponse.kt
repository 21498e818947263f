/*
 * Holds a registration flag, id, push flags, birth date and profile strings; every field has a
 * default, and only state can be reassigned.
 */
package com.torravio.forme.domain.model.login

data class LoginResponse (
    val isRegistered : Boolean = false,
    val id : String ="",
    val pushEnabled : Boolean = false,
    val pushEnabledSantaClara : Boolean = false,
    val pushEnabledMove : Boolean = false,
    val birthDate : DateAt = DateAt("",""),
    var state : String = "",
    val genre : String ="",
    val interaliaUserId : String="")
