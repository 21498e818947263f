/*
 * Binds each rule to a two-row item view: the description goes in the first row, and the start and
 * end dates go in the second as formatted HTML text. The adapter owns a mutable list that reload
 * replaces wholesale before a full redraw. Positions index straight into that list.
 */
package com.torravio.forme.app.bubbles.rules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torravio.forme.R
import com.torravio.forme.app.html
import com.torravio.forme.domain.model.bubbles.Rule

class BubblesRulesAdapter(private val context: Context,
                          private val rules: MutableList<Rule>) :
        RecyclerView.Adapter<BubblesRulesAdapter.BubblesRuleVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubblesRuleVH {
        val view = LayoutInflater.from(context).inflate(R.layout.view_rule_two_rows, parent, false)
        return BubblesRuleVH(view)
    }

    override fun getItemCount(): Int = rules.size

    override fun onBindViewHolder(holder: BubblesRuleVH, position: Int) = holder.bind(rules[position])

    /**
     * Clears and refills the list, then redraws every row; an empty list leaves zero items.
     */
    fun reload(rules: List<Rule>) {
        this.rules.clear()
        this.rules.addAll(rules)
        notifyDataSetChanged()
    }

    inner class BubblesRuleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup runs once, on the holder's first bind, and the view is reused when the
         * holder is recycled.
         */
        val message: TextView by lazy { itemView.findViewById<TextView>(R.id.message) }
        val date: TextView by lazy { itemView.findViewById<TextView>(R.id.date) }

        fun bind(rule: Rule) {
            message.text = rule.description
            // The rule's startDate and endDate fill the resource's format arguments, and the
            // result is rendered as HTML.
            val dateText = context.getString(R.string.bubbles_rules_valid_between, rule.startDate, rule.endDate)
            date.html(dateText)
        }
    }

}
