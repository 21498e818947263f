/*
 * Drives a paged list of glup videos. loadGlups and the private searchGlups copy glupsId, page,
 * screenWidth and withBlocked into a use-case object, run it, and pass each result to
 * manageResult. manageResult advances page and renders the items or shows the empty view. A shared
 * isLoading flag blocks overlapping requests. Item clicks open playback, open the pincode screen
 * when the user is not anonymous, or toggle a like once the switch succeeds.
 */
package com.torravio.forme.presentation.glups

import com.torravio.forme.domain.interactors.IsAnonymous
import com.torravio.forme.domain.interactors.LoadGlups
import com.torravio.forme.domain.interactors.OnClickWidget
import com.torravio.forme.domain.interactors.SearchGlups
import com.torravio.forme.domain.interactors.SwitchLike
import com.torravio.forme.domain.model.error.IsAnonymousError
import com.torravio.forme.domain.model.glups.GlupVideoData
import com.torravio.forme.domain.model.glups.GlupsData
import com.torravio.forme.presentation.base.BasePresenter
import com.torravio.forme.presentation.lastPathSegment
import com.torravio.forme.presentation.model.YouTubeParams
import io.reactivex.functions.Consumer
import java.net.URI

class GlupsPresenter(
  private val isAnonymous: IsAnonymous,
  private val loadGlups: LoadGlups,
  private val searchGlups: SearchGlups,
  private val switchLike: SwitchLike,
  private val onClickWidget: OnClickWidget) : BasePresenter<GlupsView>() {

  var glupsId: String? = null

  /**
   * Page to request next, taken from each response's paginate.next; zero or less stops loadGlups
   * and searchGlups from sending requests.
   */
  var page: Int = 1

  /**
   * Blocks a second load or search while one is pending; both callbacks clear it, so an error does
   * not block later requests.
   */
  private var isLoading: Boolean = false

  var screenWidth: Int = 0

  var withBlocked: Boolean = false

  private fun manageResult(glupsData: GlupsData) {
    // Only a first-page result clears the items already shown.
    if (page == 1) view?.clearData()

    page = glupsData.paginate.next
    val glups = glupsData.glupsList

    // An empty list on any page, not just the first, shows the empty view.
    if (glups.isEmpty()) {
      view?.showEmptyView()
    } else {
      view?.renderGlups(glups)
    }
  }

  fun onClickItem(glupVideoData: GlupVideoData) {
    view?.sendEvent("VER_GLUP_VIDEO", hashMapOf("ID_GLUP_VIDEO" to glupVideoData.widgetId))

    if (glupVideoData.widgetId.isNotEmpty()) {
      onClickWidget.widgetId = glupVideoData.widgetId
      executeInIO(onClickWidget)
    }

    val actionData = glupVideoData.actions.actionData
    val mediaData = glupVideoData.media.mediaData
    // Playback needs both an action and a media entry, and only the first of each is used; if
    // either list is empty nothing is opened, though the event and widget click were already sent.
    if (!actionData.isEmpty() && !mediaData.isEmpty()) {
      val action = actionData[0]
      val media = mediaData[0]

      val params = YouTubeParams()

      params.id = glupVideoData.widgetId
      // The video code comes from the action link's path; a malformed link makes the URI
      // constructor throw.
      params.code = URI(action.link).lastPathSegment()
      params.length = action.length
      params.shareable = action.shareable
      params.streaming = action.streaming
      params.title = action.title
      params.mediaUrl = media.mediaUrl

      view?.goToYouTube(params)
    }
  }

  fun onClickLoadPincode(glupVideoData: GlupVideoData) {
    view?.sendEvent("VER_GLUP_VIDEO", hashMapOf("ID_GLUP_VIDEO" to glupVideoData.widgetId))

    executeInMain(isAnonymous, Consumer {
      when {
        it -> view?.manageError(IsAnonymousError())
        else -> {
          glupVideoData.contentBlocked?.let {
            // Example: quantityForUnlocked 5 and cont 2 give 3, passed as the last argument; with
            // no contentBlocked nothing opens.
            val remained = it.quantityForUnlocked - it.cont
            val url = when {
              glupVideoData.media.mediaData.isNotEmpty() -> glupVideoData.media.mediaData[0].mediaUrl
              else -> ""
            }
            view?.goToGlupsPincode(glupVideoData.widgetId, url, remained)
          }
        }
      }
    })
  }

  fun onClickLikeItem(glupVideoData: GlupVideoData) {
    switchLike.id = glupVideoData.widgetId
    execute(switchLike, Consumer {
      with(glupVideoData) {
        // Changed only after the switch request succeeds; a liked item with 10 likes becomes
        // unliked with 9.
        glupVideoData.isLiked = !isLiked
        if (glupVideoData.isLiked) likes++ else likes--
      }

      view?.notifyDataSetChanged()

    }, Consumer {
      view?.manageError(it)
    })
  }

  fun loadGlups() {
    // Skips when pagination has ended (page <= 0) or a request is still pending.
    if (page <= 0 || isLoading) return
    view?.showLoading()
    isLoading = true

    loadGlups.glupsId = glupsId
    loadGlups.page = page
    loadGlups.screenWidth = screenWidth
    loadGlups.withBlocked = withBlocked

    execute(loadGlups, Consumer {
      view?.hideLoading()
      isLoading = false

      manageResult(it)
    }, Consumer {
      view?.hideLoading()
      isLoading = false

      view?.manageError(it)
    })
  }

  fun sendTags() {
    view?.sendEvent("ABRIR_GLUPS")
  }

  fun search(query: String?) {
    // A null or empty query sends no event and no search.
    val queryNotNull = query ?: ""
    if (queryNotNull.isNotEmpty()) {
      view?.sendEvent("BUSCADOR_GLUPS", hashMapOf("TEXTO_DE_BUSQUEDA" to queryNotNull))

      searchGlups(queryNotNull)
    }
  }


  /**
   * Shares page and isLoading with loadGlups, so a query is sent with the current page and its
   * results replace the list only when page is 1.
   */
  private fun searchGlups(query: String) {
    if (page <= 0 || isLoading) return
    view?.showLoading()
    isLoading = true

    searchGlups.glupsId = glupsId
    searchGlups.page = page
    searchGlups.screenWidth = screenWidth
    searchGlups.query = query
    searchGlups.withBlocked = withBlocked

    execute(searchGlups, Consumer {
      view?.hideLoading()
      isLoading = false

      manageResult(it)
    }, Consumer {
      view?.hideLoading()
      isLoading = false

      view?.manageError(it)
    })
  }

}
