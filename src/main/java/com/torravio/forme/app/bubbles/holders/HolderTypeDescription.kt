/*
 * Holder for the reward description with a terms checkbox. initView forwards checkbox changes and
 * taps on the terms line to a DescriptionListener. It also styles the word LEER inside the terms
 * sentence as a bold, red, non-underlined clickable span. It must be called after setView, because
 * the views it configures are bound there.
 */
package com.torravio.forme.app.bubbles.holders

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torravio.forme.R

class HolderTypeDescription : BaseHolder() {

    private var termsAcceptanceTextView: TextView? = null
    var termsCheckBox: CheckBox? = null

    override fun getLayoutResource(): Int {
        return R.layout.view_reward_description
    }

    override fun setView(view: View) {
        super.setView(view)
        this.termsAcceptanceTextView = view.findViewById(R.id.terms_acceptance_text)
        termsCheckBox = view.findViewById(R.id.terms_checkbox)
    }

    fun initView(context: Context, descriptionListener: DescriptionListener) {
        termsCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            descriptionListener.setTermsChecked(isChecked)
        }

        val mySpannableString =
            context.resources.getString(R.string.bubbles_detail_accept_terms)
        val spannableTerms = SpannableString(mySpannableString)
        // indexOf is case-sensitive, so the resource text must contain LEER in exactly this case,
        // or start becomes -1. For the text "x LEER", start is 2 and end is 6.
        val start = mySpannableString.indexOf(LEER)
        val end = start + LEER.length
        spannableTerms.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.red_bubbles)
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = true
                }

                override fun onClick(widget: View) {}
            },
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsAcceptanceTextView?.text = spannableTerms
        termsAcceptanceTextView?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the span from showing a background colour when pressed.
        // The tap itself is handled by the view's click listener below, since the span's onClick
        // is empty.
        termsAcceptanceTextView?.highlightColor = Color.TRANSPARENT
        termsAcceptanceTextView?.setOnClickListener {
            descriptionListener.onClickTerms()
        }
    }

    interface  DescriptionListener {
        fun setTermsChecked(isChecked: Boolean)
        fun onClickTerms()
    }

    companion object {
        private val LEER = "LEER"
    }
}
