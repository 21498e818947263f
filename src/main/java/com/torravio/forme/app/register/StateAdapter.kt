/*
 * Supplies a list of State entries to an adapter-backed widget, with one row per entry showing the
 * state's name in the platform's single-choice dialog row layout.
 */
package com.torravio.forme.app.register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torravio.forme.domain.model.country.State

class StateAdapter(val context: Context, val list: List<State>) : BaseAdapter() {

    override fun getItem(position: Int): State {
        return list.get(position)
    }

    override fun getItemId(id: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView2: View?, parent: ViewGroup?): View {
        // Reuses the recycled row when one is passed in and inflates a new one only otherwise, so
        // scrolling does not create a view for every position.
        val convertView = convertView2 ?: LayoutInflater.from(context).inflate(android.R.layout.select_dialog_singlechoice, parent, false)
        convertView.findViewById<TextView>(android.R.id.text1).text = list[position].stateName
        return convertView
    }
}
