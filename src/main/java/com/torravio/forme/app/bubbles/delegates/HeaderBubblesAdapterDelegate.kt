/*
 * Renders the header row of a RecyclerView list of mixed items, and is chosen for any item that is
 * a BubblesHeaderVM. The delegate inflates the header layout into a view holder. Each bind first
 * sets text and visibility from the model and ConfigurationManager, then attaches listeners that
 * forward to the optional callbacks given to the constructor. The openPincodeActivity flag decides
 * which layout shows: a toolbar with a load button, or an inline pincode section. Callbacks
 * receive either the bound model or the pincode text the user typed.
 */
package com.torravio.forme.app.bubbles.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torravio.forme.R
import com.torravio.forme.app.base.views.OnItemClick
import com.torravio.forme.app.managers.configuration.ConfigurationManager
import com.torravio.forme.app.managers.font.FontManager
import com.torravio.forme.presentation.bubbles.model.BubblesHeaderVM
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class HeaderBubblesAdapterDelegate(
        private val labelAddButtonText: String,
        private val configurationManager: ConfigurationManager,
        private val fontManager: FontManager,
        val onClickTutorial: OnItemClick?,
        val onClickHistorial: OnItemClick?,
        val onClickLoad: OnItemClick?,
        val onClickAdd: OnItemClick?,
        val onClickRules: OnItemClick?
) : AdapterDelegate<List<Any>>() {

    /**
     * Matching is by runtime type only, so every position holding a BubblesHeaderVM is drawn by
     * this delegate.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is BubblesHeaderVM

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing attachToRoot as false lets RecyclerView add the view itself, while the parent
        // still supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_bubbles_header, parent, false)
        return BubblesHeaderVH(view)
    }

    /**
     * The casts depend on isForViewType having picked this delegate for the position. Payloads are
     * ignored, so a partial update still does a full rebind.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as BubblesHeaderVH).bind(items[position] as BubblesHeaderVM)
    }

    /**
     * This is an inner class so its listeners can reach the outer callbacks and managers. Views
     * are looked up once per holder and reused on every bind.
     */
    inner class BubblesHeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvBubblesLabel : TextView = itemView.findViewById(R.id.tvBubblesLabel)
        private val tvBubblesNum : TextView = itemView.findViewById(R.id.tvBubblesNum)
        private val tvBubblesExpiration : TextView = itemView.findViewById(R.id.tvBubblesExpiration)

        private val btnRules : View = itemView.findViewById(R.id.btn_rules)
        private val btnHelp : View = itemView.findViewById(R.id.btn_help)
        private val btnHistorial : View = itemView.findViewById(R.id.btn_history)
        private val btnAdd : Button = itemView.findViewById(R.id.btn_add)
        val etPincode : EditText = itemView.findViewById(com.galrevik.forme.R.id.user_pincode)
        private val labelAdd : TextView = itemView.findViewById(R.id.label_add)
        private val openPincode : LinearLayout = itemView.findViewById(R.id.btn_open_pincode)

        private val bubblesToolbar : View = itemView.findViewById(R.id.bubblesToolbar)
        private val bubblesPincode : View = itemView.findViewById(R.id.bubblesPincode)
        private val pixelIzq : View = itemView.findViewById(R.id.pixelIzq)
        private val pixelDer : View = itemView.findViewById(R.id.pixelDer)

        /**
         * Listeners are attached again on each bind, so their lambdas capture the current model
         * rather than the one a recycled row last showed.
         */
        fun bind(data: BubblesHeaderVM) {
            bindViews(data)
            bindListeners(data)
        }

        private fun bindViews(data: BubblesHeaderVM) {

            labelAdd.text = labelAddButtonText
            fontManager.setBold(tvBubblesNum)
            fontManager.setBook(tvBubblesLabel)

            tvBubblesNum.text = data.bubblesNum.toString()
            // Text appears only when the count is positive and the date is non-empty. For example,
            // expirationNum 3 with an empty date clears the text. Clearing it stops a recycled
            // holder from keeping old text.
            if(data.expirationNum>0 && data.expirationDate.isNotEmpty()) {
                tvBubblesExpiration.text = itemView.context.getString(R.string.bubbles_expiration_text, data.expirationNum, data.expirationDate)
            } else {
                tvBubblesExpiration.text = ""
            }

            // When true, the toolbar shows, the inline pincode section and the pixel views are
            // hidden, and the load button follows loadBubblesVisible. When false, the toolbar is
            // hidden, the pincode section follows that same flag, and both pixel views show.
            if(configurationManager.openPincodeActivity()) {
                bubblesToolbar.visibility = View.VISIBLE
                bubblesPincode.visibility = View.GONE
                openPincode.visibility = if(data.loadBubblesVisible) View.VISIBLE else View.GONE

                pixelDer.visibility = View.GONE
                pixelIzq.visibility = View.GONE

            } else {
                bubblesToolbar.visibility = View.GONE
                bubblesPincode.visibility = if(data.loadBubblesVisible) View.VISIBLE else View.GONE

                pixelDer.visibility = View.VISIBLE
                pixelIzq.visibility = View.VISIBLE
            }
        }

        private fun bindListeners(data: BubblesHeaderVM) {

            btnHelp.setOnClickListener {
                onClickTutorial?.onClick(data)
            }

            btnHistorial.setOnClickListener {
                onClickHistorial?.onClick(data)
            }

            openPincode.setOnClickListener {
                onClickLoad?.onClick(data)
            }

            // Only IME_ACTION_GO is consumed by returning true. Other actions return false, so the
            // default editor handling still runs.
            etPincode.setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_GO -> {
                        onClickAdd?.onClick(v.text.toString())
                        true
                    }
                    else -> false
                }
            }

            // Both this button and the GO action pass the raw field text, with no trimming or
            // empty check here.
            btnAdd.setOnClickListener {
                onClickAdd?.onClick(etPincode.text.toString())
            }

            // Visibility is set in both branches so a recycled row never keeps the previous state,
            // but a listener is attached only when the feature is enabled.
            if(configurationManager.isContentDynamicEnabled()) {
                btnRules.visibility = View.VISIBLE
                btnRules.setOnClickListener {
                    onClickRules?.onClick(data)
                }
            } else {
                btnRules.visibility = View.GONE
            }
        }
    }
}
