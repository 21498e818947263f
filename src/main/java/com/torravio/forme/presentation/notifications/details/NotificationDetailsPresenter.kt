/*
 * Fills a notification detail screen from one stored action record and turns its link and code
 * into user actions. The caller must set actionData before calling init. init logs a screen event,
 * then shows or hides the image, title, text, link button and code section, each depending on
 * whether its field holds text. sendLink and copyCode later hand the stored link, or a given code,
 * back to the view.
 */
package com.torravio.forme.presentation.notifications.details

import com.torravio.forme.domain.model.action.Action
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.base.BaseToolbarPresenter

class NotificationDetailsPresenter : BaseToolbarPresenter<NotificationDetailsView>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so init and
     * sendLink depend on the caller setting it first.
     */
    lateinit var actionData: ActionData


    fun init() {

        view?.sendEvent("NOTIFICACION_DETALLE")

        with(actionData) {

            // Only the first media entry typed "image" is used, and only if its URL is not blank.
            val imageData = media.mediaData.firstOrNull { it.type == "image" }
            if (imageData != null && imageData.mediaUrl.isNotBlank()) {

                view?.loadImage(
                    imageData.mediaUrl, imageData.width, imageData.height
                )
            }

            if (title.isNotBlank()) {
                view?.setTitleInfo(title)
            }

            if (message.isNotBlank()) {
                view?.setDescriptionInfo(message)
            }

            if (url.isEmpty()) view?.hideLinkButton()
            else view?.showLinkButton()

            if (code.isEmpty()) {
                view?.hideLayoutCode()
                view?.hideCopyCodeButton()
            } else {
                view?.showLayoutCode()
                view?.showCopyCodeButton()
                view?.setCode(code)
            }
        }
    }

    fun sendLink() {
        view?.let { view ->
            val action = Action(listOf(ActionData(link = actionData.url)))
            // Wraps the URL in a one-entry Action inside a HistoryData, so the view's manage
            // handles it like any other home action.
            view.manage(
                HistoryData(
                    actions = action
                )
            )
        }
    }

    fun copyCode(code: String) {
        view?.copyCodeToClipboard(code)
    }
}
