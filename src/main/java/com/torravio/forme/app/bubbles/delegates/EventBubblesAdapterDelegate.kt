/*
 * An adapter delegate that shows Event items as a row with an icon, a signed points text, a title
 * and a date. isForViewType claims every Event, and bind chooses the icon and sign from the event
 * type.
 */
package com.torravio.forme.app.bubbles.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torravio.forme.R
import com.torravio.forme.domain.model.bubbles.Event
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.Locale

class EventBubblesAdapterDelegate : AdapterDelegate<List<Any>>() {
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as BubblesEventVH
        vh.bind(items[position] as Event)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Event
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BubblesEventVH(
            LayoutInflater.from(parent.context).inflate(R.layout.view_bubbles_event_item, parent, false)
        )
    }

    inner class BubblesEventVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgLogo: ImageView = itemView.findViewById(R.id.imgBubbleLogo)
        private val tvBubbles: TextView = itemView.findViewById(R.id.tvBubbles)
        private val tvTitle: TextView = itemView.findViewById(com.galrevik.forme.R.id.tvTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)

        fun bind(data: Event) {
            var logo: Int
            var symbol = "-"

            // The type is upper-cased with Locale.ROOT, so matching ignores case and does not
            // depend on the device language. For example, "redemption" picks the minus icon and
            // keeps the default "-" sign.
            when (data.type.toUpperCase(Locale.ROOT)) {
                "EXPIRATION" -> {
                    logo = R.drawable.ic_bubbles_expiration
                }
                "ACCUMULATION" -> {
                    logo = R.drawable.ic_bubbles_plus
                    symbol = "+"
                }
                "REDEMPTION" -> {
                    logo = R.drawable.ic_bubbles_minus
                }
                else -> {
                    logo = R.drawable.ic_forme
                    symbol = ""
                }
            }

            imgLogo.setImageResource(logo)
            // The sign and data.points are passed as format arguments to history_bubbles_item. An
            // ACCUMULATION event with 50 points passes "+" and 50.
            tvBubbles.text = itemView.context
                .getString(R.string.history_bubbles_item, symbol, data.points)
            tvTitle.text = data.concept
            tvDate.text = data.createdAt
        }

    }
}
