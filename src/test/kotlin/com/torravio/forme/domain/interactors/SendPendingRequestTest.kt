/*
 * Runs SendPendingRequest against an in-memory repository whose server refuses only scan actions,
 * then reads what is left pending. One test expects a sent action to leave the list while the
 * refused one stays and the stream ends in error. The other expects every action gone and one
 * emitted entry per action.
 */
package com.torravio.forme.domain.interactors

import com.torravio.forme.domain.model.loyalty.LoyaltyRequest
import com.torravio.forme.domain.model.loyalty.LoyaltyResponse
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class SendPendingRequestTest {

    private val listen = LoyaltyRequest.Builder().type("action-listen-radio").build()
    private val scan = LoyaltyRequest.Builder().type("action-scan-code").key("code").value("X1").build()

    /** Keeps the pending actions as the preferences do; the server refuses the scan. */
    private class LoyaltyRepository(vararg pending: LoyaltyRequest) : FakeRepository() {
        val pending = pending.toMutableList()

        // Hands out a copy, so removals made during the run do not change the list the interactor
        // is walking.
        override fun getPendingRequest() = pending.toMutableList()
        override fun removeRequest(request: LoyaltyRequest) {
            pending.remove(request)
        }
        override fun sendRequest(request: LoyaltyRequest): Observable<LoyaltyResponse> =
            if (request.type == "action-scan-code") Observable.error(RuntimeException("offline"))
            else Observable.just(LoyaltyResponse(status = "OK", code = 200))
    }

    @Test
    fun sentActionsLeaveThePendingListAndTheFailedOneStays() {
        val repository = LoyaltyRepository(listen, scan)

        SendPendingRequest(repository).build().test().assertError(RuntimeException::class.java)

        assertEquals(listOf(scan), repository.pending)
    }

    @Test
    fun whenAllAreSentNothingStaysPending() {
        // The copy differs only in type, so the two requests are unequal and each removal drops
        // its own entry.
        val repository = LoyaltyRepository(listen, listen.copy(type = "action-edit-profile"))

        SendPendingRequest(repository).build().test().assertValue { it.size == 2 }

        assertEquals(emptyList<LoyaltyRequest>(), repository.pending)
    }
}
