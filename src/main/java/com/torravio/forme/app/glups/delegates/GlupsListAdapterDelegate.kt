/*
 * Renders GlupVideoData items as RecyclerView rows through the adapter-delegates library.
 * isForViewType claims the positions that hold a GlupVideoData, onCreateViewHolder inflates the
 * row, and onBindViewHolder passes the item to GlupDataVH.bind. The holder finds its child views
 * once, when it is built. On each bind it resets text, the like icon, visibility and click
 * listeners, so a recycled row keeps nothing from its previous item. A row is either playable or
 * locked, depending on whether contentBlocked is null, and the three optional callbacks receive
 * the bound item when tapped.
 */
package com.torravio.forme.app.glups.delegates

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.domain.model.glups.GlupVideoData
import com.torravio.forme.domain.model.media.MediaData
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class GlupsListAdapterDelegate(
    private val onItemClick: OnItemClick?,
    private val onLikeClick: OnItemClick?,
    private val onPincodeClick: OnItemClick?
) : AdapterDelegate<List<Any>>() {

    /**
     * The casts hold only because this delegate is called for positions its isForViewType
     * accepted. Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(
            items: List<Any>, position: Int, holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        (holder as GlupDataVH).bind(items[position] as GlupVideoData)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is GlupVideoData
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_glup, parent, false)
        return GlupDataVH(view)
    }

    /**
     * It is inner so bind can reach the delegate's callbacks.
     */
    inner class GlupDataVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val glupImageView: ImageView = itemView.findViewById<View>(R.id.image) as ImageView
        private val iconImageView: ImageView = itemView.findViewById<View>(R.id.icon) as ImageView
        private val titleTextView: TextView = itemView.findViewById<View>(R.id.title) as TextView
        private val authorTextView: TextView = itemView.findViewById<View>(R.id.author) as TextView
        private val dateTextView: TextView = itemView.findViewById<View>(R.id.date) as TextView
        private val visualizationsTextView: TextView = itemView.findViewById<View>(R.id.visualizations) as TextView
        private val likesTextView: TextView = itemView.findViewById<View>(R.id.textLikes) as TextView
        private val likedImageView: ImageView = itemView.findViewById<View>(R.id.imageLiked) as ImageView
        private val contentBlockedView: ViewGroup = itemView.findViewById<View>(R.id.contentBlocked) as ViewGroup
        private val codesToUnlock: TextView = itemView.findViewById<View>(R.id.codesToUnlock) as TextView
        private val socialContentView: ViewGroup = itemView.findViewById<View>(R.id.socialContent) as ViewGroup
        private val loadCode: Button = itemView.findViewById<View>(R.id.loadCode) as Button

        fun bind(data: GlupVideoData) {
            val listMediaData = data.media.mediaData
            // Only the first media entry is shown. With none, the image is cleared so a picture
            // from a reused row does not linger.
            if (listMediaData.isNotEmpty()) {
                image(itemView, listMediaData[0])
            } else {
                glupImageView.setImageDrawable(null)
            }

            titleTextView.text = data.title
            authorTextView.text = data.author
            dateTextView.text = data.timeAgo
            visualizationsTextView.text = data.numViews.toString()
            likesTextView.text = data.likes.toString()

            if (data.isLiked) {
                likedImageView.setBackgroundResource(R.drawable.ic_like_on)
            } else {
                likedImageView.setBackgroundResource(R.drawable.ic_like_off)
            }

            // The like tap is wired in both the playable and locked states.
            likedImageView.setOnClickListener {
                onLikeClick?.onClick(data)
            }

            val contentBlocked = data.contentBlocked
            if (contentBlocked == null) {
                contentBlockedView.visibility = View.GONE
                socialContentView.visibility = View.VISIBLE

                iconImageView.setImageResource(R.drawable.btn_play)
                glupImageView.setOnClickListener {
                    if (onItemClick != null) {
                        onItemClick.onClick(data)
                    }
                }
                // The listener is cleared so a row reused from a locked item cannot fire
                // onPincodeClick.
                loadCode.setOnClickListener(null)
            } else {
                contentBlockedView.visibility = View.VISIBLE
                socialContentView.visibility = View.GONE

                iconImageView.setImageResource(R.drawable.btn_padlock)
                // Codes still needed before the content is unlocked
                val quantity = contentBlocked.quantityForUnlocked - contentBlocked.cont
                // For example, quantityForUnlocked 5 and cont 2 give 3. That number is formatted
                // into the string, which is then parsed as HTML.
                val codesToUnlockMessage = itemView.context.getString(R.string.glups_codes_to_unlock, quantity)
                codesToUnlock.text = getSpannedMessage(codesToUnlockMessage)

                // While locked, tapping the image does nothing; only loadCode reacts.
                glupImageView.setOnClickListener(null)
                loadCode.setOnClickListener {
                    onPincodeClick?.onClick(data)
                }
            }
        }

        private fun getSpannedMessage(message: String): Spanned {
            // The overload that takes flags exists only from API 24 (N), so older devices use the
            // single-argument form.
            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(message)
            }
        }

        /**
         * Glide ties the load to the view's lifecycle and resizes the decoded image to the media's
         * width and height. Loading into the same ImageView replaces any earlier request for it
         * when the row is recycled.
         */
        private fun image(view: View, data: MediaData) {
            Glide
                    .with(view)
                    .load(data.mediaUrl)
                    .apply(RequestOptions().override(data.width, data.height))
                    .into(glupImageView)
        }
    }
}
