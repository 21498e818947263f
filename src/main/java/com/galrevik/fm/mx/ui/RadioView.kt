/*
 * Screen callbacks driven by RadioPresenter: play state switches between pause and resume, and the
 * screen also receives track updates, errors, parsed share data and repeatedly fetched day
 * content.
 */
package com.galrevik.fm.mx.ui

import com.galrevik.fm.mx.data.api.model.TrackContent
import com.galrevik.fm.mx.domain.model.DayParting
import com.galrevik.fm.mx.domain.model.ShareData
import java.text.ParseException

interface RadioView {
    fun pauseViews()
    fun resumeViews()
    fun updateViewsForNowPlaying(trackContent: TrackContent?)
    @Throws(ParseException::class)
    fun populateDayContent(dayParting: DayParting)
    fun manageError(it: Throwable)
    fun shareData(shareData: ShareData)
}
