/*
 * Nested payload for a pincode request; code is mutable and defaults to null.
 */
package com.torravio.forme.data.model.pincodes

data class AddPincodeRequestData(var code: String? = null)
