/*
 * Holder for a reward shown as a text code. It binds a text view, fills it through setCode, which
 * returns the holder for chaining, and forwards taps on the code to a caller's click listener.
 */
package com.torravio.forme.app.bubbles.holders

import android.view.View
import android.widget.TextView
import com.torravio.forme.R

class HolderTypeCode : BaseHolder() {

    var codeTextView: TextView? = null

    override fun getLayoutResource(): Int {
        return R.layout.view_reward_code
    }

    override fun setView(view: View) {
        super.setView(view)
        this.codeTextView = view.findViewById(R.id.reward_code)
    }

    fun setCode(code: String): HolderTypeCode {
        codeTextView?.text = code
        return this
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        codeTextView?.setOnClickListener(onClickListener)
    }
}
