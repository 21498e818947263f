/*
 * Request body that pairs a type string with nested data holding the pincode.
 */
package com.torravio.forme.data.model.pincodes

data class AddPincodeRequest(val type: String, val data: AddPincodeRequestData)
