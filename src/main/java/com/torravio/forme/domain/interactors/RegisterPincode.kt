/*
 * Registers a pincode by wrapping the string set on the instance in a typed request and returning
 * the repository's BubblesAdded result.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.Repository
import com.torravio.forme.domain.interactors.base.Interactor
import com.torravio.forme.domain.model.bubbles.BubblesAdded
import com.torravio.forme.domain.model.pincodes.AddPincodeRequest
import com.torravio.forme.domain.model.pincodes.AddPincodeRequestData
import io.reactivex.Observable

open class RegisterPincode(private val repository: Repository) : Interactor<BubblesAdded>() {
    lateinit var pincode: String

    override fun build(): Observable<BubblesAdded> {
        // Every request carries the same fixed type constant; only the pincode value varies.
        return repository.registerPincode(AddPincodeRequest(PINCODE_TYPE, AddPincodeRequestData(pincode)))
    }

    companion object {
        private const val PINCODE_TYPE = "PINCODE_TYPE"
    }
}
