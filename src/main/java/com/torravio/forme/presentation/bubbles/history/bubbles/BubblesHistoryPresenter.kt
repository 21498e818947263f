/*
 * Loads bubble events one page at a time and passes them to the view. Before each request the
 * current page is copied onto the interactor. On success the page is replaced by the response's
 * next page, so each later loadHistory call moves one page forward.
 */
package com.torravio.forme.presentation.bubbles.history.bubbles

import com.torravio.forme.domain.interactors.LoadBubblesHistory
import com.torravio.forme.domain.model.bubbles.BubblesRecord
import com.torravio.forme.domain.model.bubbles.Event
import com.torravio.forme.presentation.base.BasePresenter

import io.reactivex.functions.Consumer

class BubblesHistoryPresenter(
    private val loadBubblesHistory: LoadBubblesHistory
) : BasePresenter<BubblesHistoryView>() {

    /**
     * Stops a second request starting while one is running. Both callbacks reset it; without that,
     * every later load would be ignored.
     */
    private var isLoading = false
    var page: Int = 1

    fun loadHistory() {
        if (!isLoading) {
            isLoading = true
            view?.showLoading()
            loadBubblesHistory.page = page
            execute(loadBubblesHistory, Consumer<BubblesRecord<Event>> {
                isLoading = false
                val events = it.events
                view?.hideLoading()
                if (page == 1) view?.clearEvents()
                // An empty first page shows the empty message. An empty later page still populates
                // and advances the page. For example, page 1 with ten events and next 2 clears the
                // list, adds the events and sets page to 2.
                if (events.isEmpty() && page == 1) {
                    view?.showEmptyMessage()
                } else {
                    view?.populateEvents(events)
                    page = it.paginate.next
                }
            }, Consumer<Throwable> {
                isLoading = false
                view?.hideLoading()
                view?.manageError(it)
            })
        }
    }
}
