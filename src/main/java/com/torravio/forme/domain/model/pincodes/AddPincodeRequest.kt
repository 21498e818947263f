/*
 * Pairs a type string with a nested payload carrying the code to add.
 */
package com.torravio.forme.domain.model.pincodes

data class AddPincodeRequest(
    val type: String,
    val data: AddPincodeRequestData
)
