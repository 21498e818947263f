/*
 * Screen contract the poll presenter drives, covering loading, rendering questions, win or no-win
 * results, clearing after errors and country updates.
 */
package com.torravio.forme.presentation.poll

import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.poll.PollQuestion
import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.poll.model.PollAnswerItem

interface PollView : BaseToolbarView, LoadingView {
    fun populate(question : PollQuestion, items : List<PollAnswerItem>)
    fun showNoWin()
    /**
     * Receives the awarded points already converted to text.
     */
    fun showWin(pointsAdded : String)
    fun clearFields()
    fun updateCountry(country: Country)
}
