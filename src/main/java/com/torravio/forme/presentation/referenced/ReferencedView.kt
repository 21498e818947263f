/*
 * Receives the referral presenter's output: the code and QR, the share text, and a footer that may
 * be null.
 */
package com.torravio.forme.presentation.referenced

import com.torravio.forme.presentation.base.BaseView
import com.torravio.forme.presentation.base.LoadingView

interface ReferencedView : BaseView, LoadingView {
    fun populateCode(referralCode: String, qr: String)
    fun goToShare(shareText: String)
    fun populateFootbar(foot:String?)
}
