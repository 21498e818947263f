/*
 * Toolbar view contract for showing, hiding, refreshing and filling the bubble counter.
 */
package com.torravio.forme.presentation.base

interface BaseToolbarView: BaseView {

  fun showBubbles()

  fun hideBubbles()

  fun refreshBubbles()

  fun openBubblesSection()

  fun setBubbles(currentBubblesCount: Int)

}
