/*
 * Single-button modal message dialog. The caller builds it with newInstance, stores the text and
 * click callback through the chained setInfo before showing, and onViewCreated copies them into
 * the inflated layout. Tapping accept notifies the listener and then dismisses.
 */
package com.torravio.forme.app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravio.forme.app.base.BaseDialog

open class AlertDialog : BaseDialog() {

    private lateinit var messageDialog: TextView
    private lateinit var acceptDialog: TextView

    var onClickDialogListener: OnClickDialogListener? = null
    private var message: String? = null

    companion object {

        fun newInstance() = AlertDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // With cancel disabled, back presses and outside touches do not close it, so accept is the
        // only way out.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(com.torravio.forme.R.layout.dialog_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        messageDialog = view.findViewById(com.torravio.forme.R.id.messageDialog)
        acceptDialog = view.findViewById(com.torravio.forme.R.id.acceptDialog)

        // A null message keeps whatever text the layout defines.
        message?.let {

            messageDialog.text = it
        }

        acceptDialog.setOnClickListener {

            onClickDialogListener?.onClickAccept()
            dismiss()
        }
    }

    /**
     * The message is copied into the view only in onViewCreated, so one set later is not shown;
     * the listener is read at click time.
     */
    fun setInfo(message: String?, onClickDialogListener: OnClickDialogListener? = null): AlertDialog {

        this.message = message
        this.onClickDialogListener = onClickDialogListener
        return this
    }

    interface OnClickDialogListener {

        fun onClickAccept()
    }
}
