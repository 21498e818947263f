/*
 * Screen contract the glups presenter calls to show loading, render, clear or empty the list,
 * refresh after a like change, and open playback or the pincode screen.
 */
package com.torravio.forme.presentation.glups

import com.torravio.forme.domain.model.glups.GlupVideoData
import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView
import com.torravio.forme.presentation.model.YouTubeParams

interface GlupsView : BaseView, LoadingView {

  fun notifyDataSetChanged()

  fun renderGlups(glups: List<GlupVideoData>)

  fun clearData()

  fun showEmptyView()

  fun goToYouTube(youTubeParams: YouTubeParams)

  /**
   * last is the count still needed to unlock, quantityForUnlocked minus cont.
   */
  fun goToGlupsPincode(widgetId: String, imageUrl: String, last: Int)

}
