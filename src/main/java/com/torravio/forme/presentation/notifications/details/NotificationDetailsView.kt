/*
 * Lists the screen operations the notification details presenter drives, on top of the toolbar and
 * home-action contracts; manage, used for the link, is inherited rather than declared here.
 */
package com.torravio.forme.presentation.notifications.details

import com.torravio.forme.presentation.base.BaseToolbarView
import com.torravio.forme.presentation.managers.HomeActionManagerView

interface NotificationDetailsView : BaseToolbarView, HomeActionManagerView {

    fun loadIcon(mediaUrl: String)

    fun loadImage(mediaUrl: String, width: Int, height: Int)

    fun setTitleInfo(title: String)

    fun setDescriptionInfo(description: String)

    fun showLinkButton()

    fun hideLinkButton()

    fun hideLayoutCode()

    fun hideCopyCodeButton()

    fun showLayoutCode()

    fun showCopyCodeButton()

    fun setCode(code: String)

    fun copyCodeToClipboard(code: String)
}
