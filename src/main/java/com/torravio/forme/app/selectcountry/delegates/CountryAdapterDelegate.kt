/*
 * Renders Country items as rows in a RecyclerView built on the adapter-delegates library.
 * isForViewType claims positions that hold a Country. onCreateViewHolder inflates the view_country
 * row. onBindViewHolder fills the name, flag and selection tick, and routes taps on a row to the
 * optional OnItemClick callback.
 */
package com.torravio.forme.app.selectcountry.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.domain.model.country.Country
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class CountryAdapterDelegate(private val onItemClick: OnItemClick?) : AdapterDelegate<List<Any>>() {

    override fun onBindViewHolder(
            items: List<Any>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: MutableList<Any>
    ) {

        val vh = holder as CountryVH
        // The library only binds positions for which isForViewType returned true, so this item is
        // a Country.
        val country = items[position] as Country

        // The listener is reset on every bind so a recycled row reports the country it currently
        // shows; with a null callback, taps do nothing.
        holder.itemView.setOnClickListener {
            onItemClick?.onClick(country)
        }

        vh.bind(country)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Country
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.view_country, parent, false)
        return CountryVH(view)
    }

    inner class CountryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once when the holder is created, not on each bind.
         */
        private val countryNameTextView: TextView = itemView.findViewById(R.id.countryName)
        private val tick: View = itemView.findViewById(R.id.tick)
        private val countryFlag: ImageView = itemView.findViewById(R.id.countryFlag)

        fun bind(country: Country) {
            countryNameTextView.text = country.name
            countryFlag.setImageResource(country.image)
            // INVISIBLE rather than GONE keeps the tick's space, so selected and unselected rows
            // share the same layout.
            tick.visibility = if (country.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
