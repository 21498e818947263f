/*
 * Wraps the single code string sent as AddPincodeRequest's data.
 */
package com.torravio.forme.domain.model.pincodes

data class AddPincodeRequestData(
    val code: String
)
