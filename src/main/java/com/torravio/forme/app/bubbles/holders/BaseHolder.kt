/*
 * Builds one reward view inside a given container. initView creates the requested holder subclass,
 * clears the container, inflates the subclass's layout into it, lets setView look up the child
 * views, and then shows the description as HTML with clickable links. Subclasses supply the layout
 * through getLayoutResource and extend setView to find their own views. They call the base version
 * so the description view is bound too. Link clicks reach the caller's LinkSpan.LinkSpanListener
 * as URL strings.
 */
package com.torravio.forme.app.bubbles.holders

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.text.util.LinkifyCompat
import com.torravio.forme.R
import me.saket.bettermovementmethod.BetterLinkMovementMethod

abstract class BaseHolder {

    /**
     * Null until setView runs, or if the layout has no view with that id, so every use goes
     * through a safe call.
     */
    var description: TextView? = null

    var onClickCodeListener: OnClickCodeListener? = null

    @LayoutRes
    abstract fun getLayoutResource(): Int

    open fun setView(view: View) {
        this.description = view.findViewById(R.id.reward_description)
    }

    private fun setDescription(description: String, linkSpanListener: LinkSpan.LinkSpanListener) {

        this.description?.text = Html.fromHtml(description)

        // Linkify.ALL turns web addresses, emails and phone numbers in the text into links.
        // Returning true marks the click as handled, so only the listener reacts to it.
        BetterLinkMovementMethod.linkify(Linkify.ALL, this.description).setOnLinkClickListener { _, url ->
            linkSpanListener.onClick(url)
            true
        }

    }

    private fun setUrlspannableDescription(description: String, linkSpanListener: LinkSpan.LinkSpanListener) {
        val urlSpanString = SpannableString(description)
        LinkifyCompat.addLinks(urlSpanString, Linkify.WEB_URLS)
        val span = urlSpanString.getSpans(0, urlSpanString.length, URLSpan::class.java)
        for (currentSpan in span) {
            val url = currentSpan.url
            val start = urlSpanString.getSpanStart(currentSpan)
            val end = urlSpanString.getSpanEnd(currentSpan)
            val linkSpan =
                LinkSpan(url, linkSpanListener)
            urlSpanString.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            urlSpanString.removeSpan(currentSpan)
        }
        this.description?.movementMethod = LinkMovementMethod.getInstance()
        this.description?.setText(urlSpanString, TextView.BufferType.SPANNABLE)
    }

    interface OnClickCodeListener {
        fun onClick()
    }

    companion object {

        fun <T : BaseHolder> initView(
            parent: ViewGroup,
            viewHolderType: Class<T>,
            description: String,
            linkSpanListener: LinkSpan.LinkSpanListener
        ): T? {
            // Null when the class cannot be instantiated reflectively, since it needs an
            // accessible no-argument constructor. In that case no description is set, but the
            // container is still made visible.
            val baseViewHolder = inflateView(parent, viewHolderType)
            baseViewHolder?.setDescription(description, linkSpanListener)
            parent.visibility = View.VISIBLE
            return baseViewHolder
        }

        // Instantiates the holder reflectively and inflates its layout into the cleared parent
        private fun <T : BaseHolder> inflateView(parent: ViewGroup, viewHolderType: Class<T>): T? {
            var baseHolder: T? = null
            try {
                baseHolder = viewHolderType.newInstance()
                parent.removeAllViews()
                // With a root given and no attach flag, inflate attaches the layout to parent and
                // returns parent itself, so setView searches the whole container.
                val inflatedView = LayoutInflater.from(parent.context).inflate(
                    baseHolder.getLayoutResource(),
                    parent
                )
                baseHolder!!.setView(inflatedView)
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            return baseHolder
        }
    }
}
