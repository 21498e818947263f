/*
 * Shows one reward's details on a screen driven by an injected presenter. onCreate reads the
 * reward id, step id and rc id from the intent extras. It then either asks the presenter to load
 * the details or restores a RewardDetail saved in the instance state. The presenter calls back
 * through the RewardDetailsView methods to fill the top section, header image, bubbles icon and
 * text, the exchange button and one body holder placed in the container frame. An exchange goes
 * from the button click to the presenter, then to a confirmation dialog and presenter.onExchange,
 * and a result for request code 7 either calls presenter.exchange or re-enables the button.
 */
package com.torravio.forme.app.bubbles.rewards

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.R
import com.torravio.forme.app.base.BaseToolbarActivity
import com.torravio.forme.app.bubbles.holders.BaseHolder
import com.torravio.forme.app.bubbles.holders.HolderTypeBarcode
import com.torravio.forme.app.bubbles.holders.HolderTypeCode
import com.torravio.forme.app.bubbles.holders.HolderTypeDescription
import com.torravio.forme.app.bubbles.holders.HolderTypeQr
import com.torravio.forme.app.bubbles.holders.LinkSpan
import com.torravio.forme.app.dialogs.AlertDialog
import com.torravio.forme.app.dialogs.RichAlertDialog
import com.torravio.forme.domain.model.rewards.BodyType
import com.torravio.forme.domain.model.rewards.DescriptionType
import com.torravio.forme.domain.model.rewards.RewardDetail
import com.torravio.forme.domain.model.rewards.RewardDetailBodyTop
import com.torravio.forme.presentation.bubbles.rewards.RewardDetailsPresenter
import com.torravio.forme.presentation.bubbles.rewards.RewardDetailsView
import com.torravio.forme.presentation.model.LegalTermsParams
import kotlinx.android.synthetic.main.activity_reward_details.*
import org.koin.android.ext.android.inject

class RewardDetailsActivity : BaseToolbarActivity<RewardDetailsPresenter>(), RewardDetailsView {

    /**
     * Koin resolves the presenter lazily, and bindPresenter returns this same instance, so the
     * base activity and this screen work on one shared presenter.
     */
    private val presenter: RewardDetailsPresenter by inject()

    override fun bindPresenter(): RewardDetailsPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_details)
        // The click only notifies the presenter, which picks the next step through the view
        // callbacks below, such as the terms error or the confirmation dialog.
        button_exchange.setOnClickListener { presenter.onClickExchange() }
        presenter.refreshBubbles()
        // screenWidth comes from the base activity and is set before loadRewardDetails runs, so
        // the presenter has it when building the details.
        presenter.screenWidth = screenWidth
        // Defaults cover both a missing key and missing extras (through the elvis operator):
        // reward id "", step id 0 and rc id "0".
        presenter.rewardId = intent.extras?.getString("KEY_REWARD_ID", "") ?: ""
        presenter.stepId = intent.extras?.getInt("KEY_REWARD_STEP_ID", 0) ?: 0
        presenter.rcId = intent.extras?.getString("KEY_RC_ID", "0") ?: "0"

        // Details are loaded only on a fresh start. After recreation the parcelled copy from
        // onSaveInstanceState is used instead, and it is null if nothing was saved.
        if (savedInstanceState == null) {
            presenter.loadRewardDetails()
        } else {
            presenter.rewardDetails = savedInstanceState.getParcelable<RewardDetail>("KEY_REWARD_DETAILS")
        }
        // initCookie runs on both paths, because presenter.cookie is passed later to the QR holder
        // when it loads its image.
        presenter.initCookie()
    }

    override fun onResume() {
        super.onResume()
        sendScreen("REWARD_DETAILS_SCREEN")
    }

    override fun initToolBar() {
        super.initToolBar()
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.background_button_back)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar?.initializeActionBar(getString(R.string.bubbles_title))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter's current details go into the bundle, so the restore branch in onCreate
        // can reuse them.
        outState.putParcelable("KEY_REWARD_DETAILS", presenter.rewardDetails)
        super.onSaveInstanceState(outState)
    }

    override fun hideButton() {
        button_exchange.visibility = android.view.View.GONE
    }

    override fun renderButton(active: Boolean, text: String) {
        button_exchange.visibility = android.view.View.VISIBLE
        button_exchange.isEnabled = active
        button_exchange.text = text
    }

    override fun renderBodyTop(bodyTop: RewardDetailBodyTop) {
        // The top layout is only made visible here and never hidden, so it keeps its layout
        // visibility when both category and title are empty.
        if (bodyTop.category.isNotEmpty() || bodyTop.title.isNotEmpty()) {

            reward_category.text = bodyTop.category
            reward_title.text = bodyTop.title
            layout_body_top.visibility = android.view.View.VISIBLE

        }
    }

    override fun setRewardBubblesImage(obtained: Boolean) {
        // An obtained reward gets the grey icon; any other reward gets the coloured one.
        reward_bubbles_image.setImageResource(if (obtained) R.drawable.icon_puntos_bubbles_gris
        else R.drawable.icon_puntos_bubbles)
    }

    override fun setRewardBubblesText(obtained: Boolean, text: String) {
        // The same obtained flag switches the text colour, matching the icon choice above.
        reward_bubbles_text.setTextColor(if (obtained) ContextCompat.getColor(this, R.color.grey_medium_dark)
        else ContextCompat.getColor(this, R.color.color_text_bubbles))
        reward_bubbles_text.text = text
    }

    override fun renderHeader(image: String): Unit {
        // An empty image string skips Glide, so reward_image keeps its current drawable. Otherwise
        // the placeholder shows while loading and also on failure.
        if (image.isNotEmpty()) {
            Glide.with(this)
                    .load(image)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.reward_detail_placeholder)
                            .error(R.drawable.reward_detail_placeholder))
                    .into(reward_image)
        }
    }

    /**
     * Shared by every body holder, so any link tapped inside the body text opens its url in the
     * web activity.
     */
    private val linkSpanListener = object: LinkSpan.LinkSpanListener {
        override fun onClick(url: String) {
            navigation.goToWebActivity(this@RewardDetailsActivity, url)
        }
    }

    /**
     * Places the description holder in the container and forwards its terms checkbox changes and
     * terms taps to the presenter.
     */
    override fun renderBody(text: String, type: DescriptionType) {
        val container: FrameLayout = container
        val descriptionHolderType: HolderTypeDescription? = BaseHolder.initView(container, HolderTypeDescription::class.java, text, linkSpanListener)

        descriptionHolderType?.initView(this@RewardDetailsActivity, object : HolderTypeDescription.DescriptionListener {
            override fun setTermsChecked(isChecked: Boolean) {
                presenter.setTermsChecked(isChecked)
            }

            override fun onClickTerms() {
                presenter.onClickTerms()
            }
        })
    }

    override fun renderBody(text: String, descriptionType: DescriptionType, bodyType: BodyType, code: String, imageCode: String, isUrl: Boolean) {
        // Picks one holder for the body. SHOW_CODE shows the code text, IMG_BARCODE loads the
        // image from imageCode, and IMG_QR loads the image with the presenter's cookie and then
        // sets the code. OPEN_SCANNER hides the container, and any other type renders nothing.
        when (bodyType) {
            BodyType.SHOW_CODE -> {
                val container: FrameLayout = container
                val codeHolderType: HolderTypeCode? = BaseHolder.initView(container, HolderTypeCode::class.java, text, linkSpanListener)

                val holderTypeCode: HolderTypeCode? = codeHolderType?.setCode(code)

                // When the code is a url, its link colour is set and web urls in it are linkified.
                // A tap anywhere on the holder then opens code itself in the web activity.
                if (isUrl) {
                    holderTypeCode?.codeTextView?.setLinkTextColor(Color.BLUE)
                    Linkify.addLinks(holderTypeCode?.codeTextView, Linkify.WEB_URLS)
                    holderTypeCode?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            navigation.goToWebActivity(this@RewardDetailsActivity, code)
                        }
                    })
                }
            }
            BodyType.IMG_BARCODE -> {
                val container: FrameLayout = container
                val barCodeHolderType: HolderTypeBarcode? = BaseHolder.initView(container, HolderTypeBarcode::class.java, text, linkSpanListener)

                barCodeHolderType?.setImage(this@RewardDetailsActivity, imageCode)
            }
            BodyType.IMG_QR -> {
                val container: FrameLayout = container
                val qrHolderType: HolderTypeQr? = BaseHolder.initView(container, HolderTypeQr::class.java, text, linkSpanListener)
                // setImage and setCode return the holder so the calls chain. If either returns
                // null, holderTypeQr is null and the safe calls below skip the url handling.
                val holderTypeQr: HolderTypeQr? = qrHolderType?.setImage(this@RewardDetailsActivity, imageCode, presenter.cookie)?.setCode(code)
                if (isUrl) {
                    holderTypeQr?.qrcode?.setLinkTextColor(Color.BLUE)
                    Linkify.addLinks(holderTypeQr?.qrcode, Linkify.WEB_URLS)
                    holderTypeQr?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            navigation.goToWebActivity(this@RewardDetailsActivity, code)
                        }
                    })
                }
            }
            BodyType.OPEN_SCANNER -> {
                // The scanner type has no body holder, so the whole container is removed from the
                // layout.
                container.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun showTermsNotAcceptedError() {
        AlertDialog.newInstance()
                .setInfo(getString(R.string.should_accept_legal_terms))
                .show(this)
    }

    /**
     * The message is formatted with the price and the title. Accept disables the button before
     * calling onExchange, which blocks a second tap while the exchange runs; cancel re-enables it.
     */
    override fun showConfirmationExchangeDialog(price: Int, title: String) {
        val dialogMessage = resources.getString(R.string.bubbles_detail_confirmation_message, price, title)

        val onButtonClickListener: RichAlertDialog.OnButtonClickListener = object : RichAlertDialog.OnButtonClickListener {
            override fun onCancelClickListener() {
                button_exchange.isEnabled = true
            }

            override fun onAcceptClickListener() {
                button_exchange.isEnabled = false
                presenter.onExchange()
            }
        }

        RichAlertDialog(this, dialogMessage, RichAlertDialog.TypeMessage.INFORMATION, true, onButtonClickListener).show()
    }

    override fun showExchangeSuccessful(price: Int) {
        // The bubbles balance is refreshed because the exchange spent the price. The dialog has no
        // listener and cannot be dismissed by cancelling.
        presenter.refreshBubbles()
        val dialogMessage = resources.getString(R.string.bubbles_detail_success_message, price)
        RichAlertDialog(this, dialogMessage, RichAlertDialog.TypeMessage.INFORMATION, true,
                null).apply {
            isDialogCancelable = false
        }.show()
    }

    override fun showLoading() {
        pbLoading.show()
    }

    override fun hideLoading() {
        pbLoading.hide()
    }

    override fun goToLegalTermsReader(termsUrl: String) {
        navigation.goToLegalTerms(this, LegalTermsParams(termsUrl))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            // Only request code 7 is handled. RESULT_OK runs presenter.exchange, and any other
            // result, including a cancel, re-enables the exchange button.
            if (resultCode == Activity.RESULT_OK) presenter.exchange() else button_exchange.isEnabled = true
        }
    }

    /**
     * Opens the address confirmation screen through the shared navigation helper.
     */
    override fun confirmAddress() {
        navigation.goToConfirmAddress(this)
    }
}
