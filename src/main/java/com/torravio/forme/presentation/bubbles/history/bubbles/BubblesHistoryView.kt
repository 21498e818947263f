/*
 * Screen contract for the bubble events history: an empty state, clearing before the first page,
 * and adding events.
 */
package com.torravio.forme.presentation.bubbles.history.bubbles

import com.torravio.forme.domain.model.bubbles.Event
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView

interface BubblesHistoryView : BaseView, LoadingView {
    fun showEmptyMessage()
    fun clearEvents()
    fun populateEvents(events: List<Event>)
}
