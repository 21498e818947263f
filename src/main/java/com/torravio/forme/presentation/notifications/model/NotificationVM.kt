/*
 * Pairs a history entry with whether the user has read it.
 */
package com.torravio.forme.presentation.notifications.model

import com.torravio.forme.domain.model.home.HistoryData

data class NotificationVM(
        val historyData: HistoryData,
        val isReaded: Boolean
)
