/*
 * Read-only id and push flag, both defaulted so no arguments are needed.
 */
package com.torravio.forme.domain.model.login

data class RegisterDataResponse(
    val id: String = "",
    val pushEnabled: Boolean = false
)
