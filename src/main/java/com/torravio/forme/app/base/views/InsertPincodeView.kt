/*
 * Implements a compound view that swaps between an entry button and a pincode input row inside one
 * inflated layout. Tapping the entry button hides it, shows the input row, focuses the text field
 * and raises the soft keyboard. Clearing the field, or releasing Back while the field has focus,
 * hides the row and the keyboard and brings the button back. The send button passes the current
 * text to whatever onClickSendButton holds. Every constructor repeats the same inflate, lookup and
 * listener wiring, and the lateinit fields must be bound by findViewById before any listener or
 * helper runs.
 */
package com.torravio.forme.app.base.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.torravio.forme.R

/**
 * Holds its children directly, since each constructor inflates the layout with this LinearLayout
 * as the root.
 */
class InsertPincodeView : LinearLayout {

    /**
     * Text field for the code; its text is what the send button reports and what Back copies onto
     * the entry button.
     */
    private lateinit var userPincode: EditText
    /**
     * Send button; its click is the only path in this class that calls onClickSendButton.
     */
    private lateinit var buttonAddBubblesHome: Button
    /**
     * Entry button shown while the input row is hidden; its label is either the placeholder string
     * or the last non-empty text left when Back was pressed.
     */
    private lateinit var btnAccesAddBubbles: Button
    /**
     * Row wrapping the input; each handler below sets its visibility opposite to the entry
     * button's.
     */
    private lateinit var linearUserPincode: LinearLayout

    /**
     * While this is null a send click does nothing, because the call goes through a safe call.
     */
    var onClickSendButton: OnClickSendButton? = null

    /**
     * Receives the raw field text, which may be empty since no check is made before the call.
     */
    interface OnClickSendButton {
        fun onClick(pincode: String)
    }

    /**
     * Used when the view is built from code; inflating with this as root adds the layout's
     * children here, so the findViewById calls below can find them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_insertcode, this)
        userPincode = findViewById(com.galrevik.forme.R.id.user_pincode)
        buttonAddBubblesHome = findViewById(R.id.button_add_bubbles_home)
        btnAccesAddBubbles = findViewById(R.id.button_access_add_bubbles)
        linearUserPincode = findViewById(R.id.linear_user_pincode)

        // Opens the input: focusability is set before requestFocus, because a non-focusable view
        // refuses focus, and focus comes before showKeyboard so the keyboard targets the field.
        btnAccesAddBubbles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                btnAccesAddBubbles.setVisibility(View.GONE)
                linearUserPincode.setVisibility(View.VISIBLE)
                userPincode.setFocusable(true)
                userPincode.requestFocus()
                userPincode.setFocusableInTouchMode(true)
                showKeyboard()
            }
        })

        // Only the after-change hook acts: once the text becomes empty, by deletion or by code,
        // the row collapses and the entry button gets its placeholder label back.
        userPincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable prints as the text "null", so a null s is not treated as empty.
                if (s.toString().isEmpty()) {
                    btnAccesAddBubbles.setVisibility(View.VISIBLE)
                    btnAccesAddBubbles.setText(resources.getString(R.string.label_placeholder_bubbles_home))
                    linearUserPincode.setVisibility(View.GONE)
                    hideKeyboard()
                }
            }
        })

        // Back is consumed only on ACTION_UP; its ACTION_DOWN and every other key return false and
        // go on to normal handling.
        userPincode.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        // The cast holds because this listener is set only on the EditText
                        // userPincode.
                        cleanBoxPin((v as EditText).text.toString())
                        return true
                    }
                }
                return false
            }
        })

        // Sends the text as is, with no trimming or length check.
        buttonAddBubblesHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickSendButton?.onClick(userPincode.text.toString())
            }
        })
    }

    /**
     * Constructor used for XML inflation; its wiring is identical to the code constructor above.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_insertcode, this)
        userPincode = findViewById(com.galrevik.forme.R.id.user_pincode)
        buttonAddBubblesHome = findViewById(R.id.button_add_bubbles_home)
        btnAccesAddBubbles = findViewById(R.id.button_access_add_bubbles)
        linearUserPincode = findViewById(R.id.linear_user_pincode)

        btnAccesAddBubbles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                btnAccesAddBubbles.setVisibility(View.GONE)
                linearUserPincode.setVisibility(View.VISIBLE)
                userPincode.setFocusable(true)
                userPincode.requestFocus()
                userPincode.setFocusableInTouchMode(true)
                showKeyboard()
            }
        })

        userPincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    btnAccesAddBubbles.setVisibility(View.VISIBLE)
                    btnAccesAddBubbles.setText(resources.getString(R.string.label_placeholder_bubbles_home))
                    linearUserPincode.setVisibility(View.GONE)
                    hideKeyboard()
                }
            }
        })

        userPincode.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        cleanBoxPin((v as EditText).text.toString())
                        return true
                    }
                }
                return false
            }
        })

        buttonAddBubblesHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickSendButton?.onClick(userPincode.text.toString())
            }
        })
    }

    /**
     * Adds a default style attribute; the body repeats the same wiring.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_insertcode, this)
        userPincode = findViewById(com.galrevik.forme.R.id.user_pincode)
        buttonAddBubblesHome = findViewById(R.id.button_add_bubbles_home)
        btnAccesAddBubbles = findViewById(R.id.button_access_add_bubbles)
        linearUserPincode = findViewById(R.id.linear_user_pincode)

        btnAccesAddBubbles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                btnAccesAddBubbles.setVisibility(View.GONE)
                linearUserPincode.setVisibility(View.VISIBLE)
                userPincode.setFocusable(true)
                userPincode.requestFocus()
                userPincode.setFocusableInTouchMode(true)
                showKeyboard()
            }
        })

        userPincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    btnAccesAddBubbles.setVisibility(View.VISIBLE)
                    btnAccesAddBubbles.setText(resources.getString(R.string.label_placeholder_bubbles_home))
                    linearUserPincode.setVisibility(View.GONE)
                    hideKeyboard()
                }
            }
        })

        userPincode.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        cleanBoxPin((v as EditText).text.toString())
                        return true
                    }
                }
                return false
            }
        })

        buttonAddBubblesHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickSendButton?.onClick(userPincode.text.toString())
            }
        })
    }

    /**
     * The only constructor that accepts a null attrs, and it also takes a default style resource;
     * the wiring is the same again.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_insertcode, this)
        userPincode = findViewById(com.galrevik.forme.R.id.user_pincode)
        buttonAddBubblesHome = findViewById(R.id.button_add_bubbles_home)
        btnAccesAddBubbles = findViewById(R.id.button_access_add_bubbles)
        linearUserPincode = findViewById(R.id.linear_user_pincode)

        btnAccesAddBubbles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                btnAccesAddBubbles.setVisibility(View.GONE)
                linearUserPincode.setVisibility(View.VISIBLE)
                userPincode.setFocusable(true)
                userPincode.requestFocus()
                userPincode.setFocusableInTouchMode(true)
                showKeyboard()
            }
        })

        userPincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    btnAccesAddBubbles.setVisibility(View.VISIBLE)
                    btnAccesAddBubbles.setText(resources.getString(R.string.label_placeholder_bubbles_home))
                    linearUserPincode.setVisibility(View.GONE)
                    hideKeyboard()
                }
            }
        })

        userPincode.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        cleanBoxPin((v as EditText).text.toString())
                        return true
                    }
                }
                return false
            }
        })

        buttonAddBubblesHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickSendButton?.onClick(userPincode.text.toString())
            }
        })
    }

    /**
     * Public so that callers can close the keyboard too; it targets the window holding the pincode
     * field and passes no flags.
     */
    fun hideKeyboard() {
        val inputMethodManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(userPincode.windowToken, 0)
    }

    /**
     * Asks for the keyboard on the pincode field; the caller focuses the field first.
     */
    private fun showKeyboard() {
        val inputMethodManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(userPincode, 0)
    }

    /**
     * Collapses the input row as the empty-text path does, but labels the entry button with the
     * typed text; for example, typing 1234 and then Back shows 1234 on the button, while empty
     * text keeps the label it already had.
     */
    private fun cleanBoxPin(buttonText: String) {
        btnAccesAddBubbles.visibility = View.VISIBLE

        if (buttonText.isNotEmpty()) {
            btnAccesAddBubbles.text = buttonText
        }

        linearUserPincode.visibility = View.GONE
        hideKeyboard()
    }
}
