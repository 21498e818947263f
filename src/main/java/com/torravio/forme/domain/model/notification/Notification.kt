/*
 * Pairs a history record with a read flag that defaults to unread.
 */
package com.torravio.forme.domain.model.notification

import com.torravio.forme.domain.model.home.HistoryData

data class Notification(
        val historyData: HistoryData = HistoryData(),
        val isReaded: Boolean = false
)
