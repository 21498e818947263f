/*
 * A RecyclerView adapter that hands view type choice, holder creation and binding to the
 * registered AdapterDelegates. It works over the mutable list it was given. Every change method
 * edits that list and then redraws everything with notifyDataSetChanged.
 */
package com.torravio.forme.app.base.views

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

class RecyclerViewAdapter(private val items: MutableList<Any>, vararg delegates: AdapterDelegate<List<Any>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Delegates are tried in the order added, so the first one whose isForViewType accepts an item
     * decides its view type.
     */
    private val delegateManager = AdapterDelegatesManager<List<Any>>()
    init {
        for (delegate in delegates) {
            if (delegate != null)
                delegateManager.addDelegate(delegate)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateManager.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return delegateManager.getItemViewType(items, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The call without payloads is used, so delegates get the full items list and position and
        // no partial update data.
        return delegateManager.onBindViewHolder(items, position, holder)
    }

    fun add(item: Any) {
        items.add(item)
        // A full refresh redraws every row and runs no item animations, even for a single appended
        // item.
        notifyDataSetChanged()
    }

    fun addAll(items: List<Any>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeFrom(position: Int) {
        // Removes the item at position again and again until the list is cut down to position
        // items. For size 5 and position 2, three removals leave items 0 and 1. If position is at
        // or past the size, the loop does not run.
        for (i in position until items.size)
            items.removeAt(position)
        notifyDataSetChanged()
    }
}
