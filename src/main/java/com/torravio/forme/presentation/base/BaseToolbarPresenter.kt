/*
 * Shows or hides the toolbar bubble counter depending on a visibility check. Only a true result
 * shows the counter and starts two separate count requests. Each request pushes its number to
 * setBubbles, so the view can be updated twice.
 */
package com.torravio.forme.presentation.base

import com.torravio.forme.domain.interactors.GetBubbles
import com.torravio.forme.domain.interactors.IsBubblesVisible
import com.torravio.forme.domain.interactors.LoadBubblePoints
import io.reactivex.functions.Consumer
import org.koin.standalone.inject

open class BaseToolbarPresenter<T : BaseToolbarView> : BasePresenter<T>() {

  val getBubbles: GetBubbles by inject()

  val isBubblesVisible: IsBubblesVisible by inject()

  val loadBubblePoints: LoadBubblePoints by inject()

  fun refreshBubbles() {
    execute(isBubblesVisible, Consumer {
      if (it) {
        view?.showBubbles()
        loadBubblesPoints()
      } else {
        view?.hideBubbles()
      }
    })
  }

  private fun loadBubblesPoints() {
    execute(getBubbles, Consumer { view?.setBubbles(it) })
    execute(loadBubblePoints, Consumer { view?.setBubbles(it.now) })
  }

}
