/*
 * Contract for handling an action taken from a HistoryData item.
 */
package com.torravio.forme.presentation.managers

import com.torravio.forme.domain.model.home.HistoryData

interface HomeActionManagerView {
  fun manage(historyData: HistoryData)
}
