/*
 * Shows a non-cancelable confirmation dialog with a message, a sub-message and accept and cancel
 * buttons over a transparent window background. The caller creates it with newInstance, passes
 * texts through setInfo and sets onClickDialogListener; onViewCreated then copies the stored texts
 * into the inflated views and routes both button clicks to that listener.
 */
package com.torravio.forme.app.selectcountry.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torravio.forme.R
import com.torravio.forme.app.base.BaseDialog

class CountryConfirmDialog : BaseDialog() {

    private lateinit var messageDialog: TextView
    private lateinit var subMessageDialog: TextView
    private lateinit var acceptDialog: TextView
    private lateinit var cancelDialog: TextView

    /**
     * Texts stored by setInfo and applied only in onViewCreated, so a null value keeps the
     * layout's own text.
     */
    private var message: String? = null
    private var submessage: String? = null
    private var accept: String? = null
    private var cancel: String? = null

    var onClickDialogListener: OnClickDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing the window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_confirm_country, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns off dismissal by back press or outside touch, so the dialog closes only through
        // whatever the listener does.
        isCancelable = false

        messageDialog = view.findViewById(R.id.messageDialog)
        subMessageDialog = view.findViewById(R.id.subMessageDialog)
        acceptDialog = view.findViewById(R.id.acceptDialog)
        cancelDialog = view.findViewById(R.id.cancelDialog)

        // setInfo must run before the view is created; calling it later changes these fields but
        // not the already shown TextViews.
        message?.let { messageDialog.text = it }
        submessage?.let { subMessageDialog.text = it }
        accept?.let { acceptDialog.text = it }
        cancel?.let { cancelDialog.text = it }

        // The click handlers only forward to the listener; with no listener set, tapping a button
        // does nothing.
        view.findViewById<View>(R.id.cancelDialog).setOnClickListener {
            onClickDialogListener?.onClickCancel()
        }

        view.findViewById<View>(R.id.acceptDialog).setOnClickListener {
            onClickDialogListener?.onClickAccept()
        }

    }

    companion object {

        fun newInstance(): CountryConfirmDialog {
            return CountryConfirmDialog()
        }
    }

    fun setInfo(message: String?, submessage: String?, accept: String?, cancel: String?) {
        this.message = message
        this.submessage = submessage
        this.accept = accept
        this.cancel = cancel
    }

    interface OnClickDialogListener {
        fun onClickCancel()
        fun onClickAccept()
    }
}
