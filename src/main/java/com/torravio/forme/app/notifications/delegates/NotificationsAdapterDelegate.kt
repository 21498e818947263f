/*
 * Renders NotificationVM rows inside a RecyclerView that holds mixed item types, using the
 * adapter-delegates library. isForViewType claims the matching positions. onCreateViewHolder
 * inflates the row layout into a NotificationVH. onBindViewHolder attaches the click handler and
 * then calls bind to fill the image, message, time and unread marker.
 */
package com.torravio.forme.app.notifications.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.presentation.notifications.model.NotificationVM
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class NotificationsAdapterDelegate(private val onItemClick: OnItemClick?) : AdapterDelegate<List<Any>>() {

    inner class NotificationVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById<View>(com.facebook.R.id.image) as ImageView
        private val title: TextView = itemView.findViewById<View>(R.id.title) as TextView
        private val time: TextView = itemView.findViewById<View>(R.id.time) as TextView
        private val imageRead: ImageView = itemView.findViewById<View>(R.id.imageRead) as ImageView

        fun bind(data: NotificationVM) {
            // Only the first media entry is shown, and an empty mediaData list shows no image.
            val mediaData = data.historyData.media.mediaData.firstOrNull()
            val mediaUrl = mediaData?.mediaUrl
            // A new request is issued into the same view on every bind, replacing the load started
            // for this holder's previous row, so a recycled row does not keep an old picture.
            Glide
                    .with(itemView)
                    .load(mediaUrl)
                    .apply(RequestOptions().circleCrop())
                    .into(image)
            title.text = data.historyData.message
            time.text = data.historyData.time
            // The unread marker is shown only while isReaded is false.
            imageRead.visibility = if (data.isReaded) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            NotificationVH(LayoutInflater.from(parent.context).inflate(R.layout.view_notification_item, parent, false))

    /**
     * Only positions holding a NotificationVM are claimed, and other item types are left to other
     * delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int) = items[position] is NotificationVM

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Both casts rely on isForViewType having matched this position and on onCreateViewHolder
        // having produced a NotificationVH.
        val vh = holder as NotificationVH
        val historyData = items[position] as NotificationVM
        // The listener is set again on every bind, so a recycled holder reports the item now at
        // this position. With a null onItemClick, a tap does nothing.
        holder.itemView.setOnClickListener { onItemClick?.onClick(historyData) }
        vh.bind(historyData)
    }
}
