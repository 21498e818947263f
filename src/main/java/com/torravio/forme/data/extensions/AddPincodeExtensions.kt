/*
 * Converts the domain pincode request into its data-layer form for sending: type is copied as is,
 * and the nested data is rebuilt holding only its code.
 */
package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.pincodes.AddPincodeRequest
import com.torravio.forme.data.model.pincodes.AddPincodeRequestData

fun com.torravio.forme.domain.model.pincodes.AddPincodeRequest.map(): AddPincodeRequest = AddPincodeRequest(type, data.map())

fun com.torravio.forme.domain.model.pincodes.AddPincodeRequestData.map(): AddPincodeRequestData = AddPincodeRequestData(code)
