/*
 * An adapter delegate that shows the single BubblesTabLayout passed in as the row for a
 * BubblesCategoriesVM item. Each created holder wraps that same view instance, and a flag on the
 * delegate lets the categories bind only once.
 */
package com.torravio.forme.app.bubbles.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torravio.forme.app.base.views.BubblesTabLayout
import com.torravio.forme.presentation.bubbles.model.BubblesCategoriesVM
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class CategoriesBubblesAdapterDelegate(private val bubblesTabLayout: BubblesTabLayout) :
    AdapterDelegate<List<Any>>() {
    /**
     * The flag belongs to the delegate, not to a holder, so it stays true for as long as the
     * delegate lives, across clears and re-added items.
     */
    private var isBind: Boolean = false

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as BubblesCategoryVH
        val vm = items[position] as BubblesCategoriesVM

        // The casts above run before this check, so an item or holder of the wrong type still
        // throws after the first bind. Later data with other categories is not shown.
        if (isBind) return

        vh.bind(vm)
        isBind = true
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is BubblesCategoriesVM
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent is ignored and the same BubblesTabLayout is wrapped each time.
        return BubblesCategoryVH(bubblesTabLayout)
    }

    inner class BubblesCategoryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: BubblesCategoriesVM) {
            val view = itemView as BubblesTabLayout
            view.clear()
            view.bind(data.categories)
        }

    }
}
