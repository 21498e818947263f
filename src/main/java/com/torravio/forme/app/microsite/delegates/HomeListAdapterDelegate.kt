/*
 * Renders the HistoryData entries of a mixed List<Any> for a delegating RecyclerView adapter.
 * isForViewType claims those positions, onCreateViewHolder inflates view_image into a holder, and
 * onBindViewHolder sets the click callback and has the holder's load manager load the item. Each
 * holder builds its load manager once and reuses it for every item bound to it.
 */
package com.torravio.forme.app.microsite.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.managers.loader.LoaderManager
import com.torravio.forme.domain.model.home.HistoryData
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * AdapterDelegate to show a recyclerview of HistoryData items
 *
 */

class HomeListAdapterDelegate(
    private val loaderManagerFactory: LoaderManager.LoadManagerFactory,
    private val onItemClick: OnItemClick?
) : AdapterDelegate<List<Any>>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is HistoryData
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because this delegate creates holders for the positions it claims;
        // payloads are ignored, so each bind is a full rebind.
        with(holder as HistoryDataVH) {
            val historyData = items[position] as HistoryData
            // Replaced on every bind, so a recycled row reports its current item.
            holder.itemView.setOnClickListener {
                onItemClick?.onClick(historyData)
            }
            bind(historyData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_image, parent, false)
        return HistoryDataVH(view)
    }

    inner class HistoryDataVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val image = itemView.findViewById<ImageView>(R.id.image_item)
        private val loaderItem = itemView.findViewById<ImageView>(R.id.loader_item)
        /**
         * Inner class so the holder can reach the delegate's factory.
         */
        private val loaderManager = loaderManagerFactory.loadManager(loaderItem, image)

        fun bind(data: HistoryData) {
            loaderManager.load(itemView, data)
        }
    }
}
