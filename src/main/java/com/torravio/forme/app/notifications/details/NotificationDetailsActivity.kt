/*
 * Shows one notification in detail, with NotificationDetailsPresenter driving the screen through
 * the NotificationDetailsView methods implemented here. onCreate hands the presenter the
 * ActionData passed under "KEY_ACTION_DATA" and only then calls init, so the presenter has its
 * data before it configures the view. The presenter configures it by setting the title,
 * description and code, loading the image and icon, and showing or hiding the link and code
 * sections. Button taps go back to the presenter, which can answer through copyCodeToClipboard or
 * manage. manage returns the resulting HistoryData to the caller and closes the screen.
 */
package com.torravio.forme.app.notifications.details

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.domain.model.action.ActionData
import com.torravio.forme.domain.model.home.HistoryData
import com.torravio.forme.presentation.notifications.details.NotificationDetailsPresenter
import com.torravio.forme.presentation.notifications.details.NotificationDetailsView
import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.activity_notification_details.*

import org.koin.android.ext.android.inject

class NotificationDetailsActivity : BaseToolbarActivity<NotificationDetailsPresenter>(), NotificationDetailsView {

    /**
     * The instance is resolved lazily from Koin, and bindPresenter gives that same instance to
     * BaseToolbarActivity.
     */
    private val presenter: NotificationDetailsPresenter by inject()

    public override fun bindPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_details)

        // Falls back to an empty ActionData only when the intent carries no extras at all
        val extras = intent.extras
        // When extras exist but lack "KEY_ACTION_DATA", get returns null and the cast to non-null
        // ActionData throws, so callers passing any extras must include this key.
        presenter.actionData =
                if (extras != null) extras.get("KEY_ACTION_DATA") as ActionData else ActionData()
        presenter.init()

        linkButton.setOnClickListener { presenter.sendLink() }
        // The code copied is the text currently shown in notificationCode, which is whatever
        // setCode last wrote.
        copyCodeButton.setOnClickListener { presenter.copyCode(notificationCode.text.toString()) }
    }

    override fun onResume() {
        super.onResume()
        sendScreen(screenName = "MYNOTIFICATIONS_DETAIL_SCREEN")
    }

    override fun copyCodeToClipboard(code: String) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the clip_label string as its label, and the Snackbar anchored on the
        // copy button confirms the copy.
        val clip = ClipData.newPlainText(getString(R.string.clip_label), code)
        clipboardManager.primaryClip = clip
        Snackbar.make(copyCodeButton, getString(R.string.code_copied_to_clipboard), Snackbar.LENGTH_SHORT).show()
    }

    override fun initToolBar() {
        super.initToolBar()
        toolbar?.initializeActionBar(getString(R.string.notifications_title))
        // The default up arrow is replaced by the background_button_back drawable.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
    }

    override fun setTitleInfo(title: String) {
        notificationTitle.text = title
    }

    override fun setDescriptionInfo(description: String) {
        notificationDescription.text = description
    }

    override fun hideLinkButton() {
        linkButton.visibility = View.GONE
    }

    override fun showLinkButton() {
        linkButton.visibility = View.VISIBLE
    }

    override fun hideLayoutCode() {
        layoutCode.visibility = View.GONE
    }

    override fun hideCopyCodeButton() {
        copyCodeButton.visibility = View.GONE
    }

    override fun showLayoutCode() {
        layoutCode.visibility = View.VISIBLE
    }

    override fun showCopyCodeButton() {
        copyCodeButton.visibility = View.VISIBLE

    }

    override fun setCode(code: String) {
        notificationCode.text = code
    }

    override fun loadImage(mediaUrl: String, width: Int, height: Int) {
        // Visibility is only ever turned on here, so without a call to this method the image keeps
        // whatever visibility the layout gives it.
        notificationImage.visibility = View.VISIBLE
        Glide
                .with(this)
                .load(mediaUrl)
                .into(notificationImage)
    }

    override fun loadIcon(mediaUrl: String) {
        iconImage.visibility = View.VISIBLE
        // The icon is circle-cropped, matching the icons in the list rows.
        Glide
                .with(this)
                .load(mediaUrl)
                .apply(RequestOptions().circleCrop())
                .into(iconImage)
    }

    override fun manage(historyData: HistoryData) {
        // The caller receives the HistoryData under "KEY_HISTORYDATA" with RESULT_OK, and finish
        // closes this screen straight away.
        setResult(Activity.RESULT_OK, Intent().putExtra("KEY_HISTORYDATA", historyData))
        finish()
    }
}
