/*
 * Binds reward items in a shared RecyclerView list to a card that shows the category in upper
 * case, the title, and either the bubble count or a state text. onCreateViewHolder inflates the
 * card and hands the click callback to the holder. bind then fills the views and shows a loading
 * image in the placeholder while Glide loads the reward logo. The placeholder is hidden only when
 * that logo load succeeds.
 */
package com.torravio.forme.app.bubbles.delegates

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.domain.model.rewards.Reward
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * onItemClick may be null, in which case card taps do nothing.
 */
class RewardBubblesAdapterDelegate(private val onItemClick: OnItemClick?) :
    AdapterDelegate<List<Any>>() {

  override fun onBindViewHolder(
      items: List<Any>, position: Int, holder: RecyclerView.ViewHolder,
      payloads: MutableList<Any>
  ) {
    (holder as BubblesRewardVH).bind(items[position] as Reward)
  }

  /**
   * The adapter's list can mix item types, and this delegate claims only Reward items; the casts
   * in onBindViewHolder rely on this check.
   */
  override fun isForViewType(items: List<Any>, position: Int): Boolean =
      items[position] is Reward

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return BubblesRewardVH(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.view_bubbles_reward_item, parent, false),
        onItemClick
    )
  }

  inner class BubblesRewardVH(itemView: View, private val onItemClick: OnItemClick?) :
      RecyclerView.ViewHolder(itemView) {
    private val tvCategory: TextView = itemView.findViewById(R.id.tvCategory)
    private val tvTitle: TextView = itemView.findViewById(com.galrevik.forme.R.id.tvTitle)
    private val tvBubbles: TextView = itemView.findViewById(R.id.tvBubbles)
    val imgPlaceholder: ImageView = itemView.findViewById(R.id.imgPlaceHolder)
    private val imgBubbleLogo: ImageView = itemView.findViewById(R.id.imgBubbleLogo)
    private val cardView: CardView = itemView.findViewById(R.id.card_view)

    fun bind(data: Reward) {
      tvCategory.text = data.category.toUpperCase()
      tvTitle.text = data.title

      // A non-empty state text replaces the count; for example, state "" with bubbles 150 shows
      // "150".
      if (data.state.isEmpty()) {
        tvBubbles.text = data.bubbles.toString()
      } else {
        tvBubbles.text = data.state
      }

      cardView.setOnClickListener {
        this.onItemClick?.onClick(data)
      }

      // Holders are recycled, and a previous bind may have set the placeholder to GONE, so it is
      // made visible again before each new logo load.
      imgPlaceholder.visibility = View.VISIBLE
      Glide.with(itemView).load(R.drawable.loading)
          .into(imgPlaceholder)
      val listener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
          imgPlaceholder.visibility = View.GONE
          // Returning false lets Glide go on to put the loaded drawable into imgBubbleLogo.
          return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
          // On failure the placeholder visibility is not changed here; false leaves the failure
          // handling to Glide.
          return false
        }
      }
      Glide.with(itemView).load(data.image)
          .listener(listener)
          .into(imgBubbleLogo)
    }
  }
}
