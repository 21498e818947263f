/*
 * Callback receiving a clicked notification's history data, which may be null.
 */
package com.torravio.forme.presentation.notifications

import com.torravio.forme.domain.model.home.HistoryData

interface OnNotificationsListener {
  fun onClickNotification(historyData: HistoryData?)
}
