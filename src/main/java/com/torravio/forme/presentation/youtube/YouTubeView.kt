/*
 * Screen contract that YouTubePresenter drives: share button visibility, the two share forms, the
 * playback countdown and video loading. It also takes on analytics and loyalty callbacks from the
 * interfaces it extends.
 */
package com.torravio.forme.presentation.youtube

import com.torravio.forme.presentation.base.AnalyticsView
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.managers.LoyaltyView

interface YouTubeView : BaseView, AnalyticsView, LoyaltyView {

    fun showShareButton()
    fun hideShareButton()
    fun shareText(title: String, stringNameId: String, mediaUrl: String?)
    fun shareTextWithImage(code: String, title: String, stringNameId: String, mediaUrl: String?)
    fun initializeCountdown(lengthInMillis: Long, intervalInMillis: Long, isStreaming: Boolean)
    fun startCountDownTimer()
    fun cancelCountDownTimer()
    fun loadVideo(code: String?)
}
