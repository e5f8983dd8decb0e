/*
 * Shows a text entry overlay. present fills the EditText, fades the whole view in and raises the
 * soft keyboard; dismiss hides the keyboard and fades out. The view acts as its own Animator
 * listener and hides itself when a fade-out ends or is cancelled. The IME done action or a
 * released Enter key runs performDone, which dismisses and reports the text to the listener passed
 * to present. A tap on the overlay only dismisses and does not notify the listener.
 */
package net.quaravex.sttoolbox.view.keypad

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import net.quaravex.sttoolbox.R

class TextPadView: FrameLayout, Animator.AnimatorListener {

    interface Listener {
        fun onComplete(text: String, isCancelled: Boolean)
    }

    companion object {
        private val ANIM_DURATION = 200
    }
    private var listener: Listener? = null
    private val editText: EditText
    private val contentBGView: View

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    /**
     * Inflates the layout into this view and wires the EditText's action and key handlers and the
     * overlay tap; the view starts INVISIBLE.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.st_text_pad_view, this, true)
        val editText: EditText = findViewById(R.id.st_editText)
        this.editText = editText
        editText.setOnEditorActionListener(EditTextActionListener())
        editText.setOnKeyListener(EditTextKeyListener())
        setOnClickListener(OnOverlapClickListener())
        contentBGView = findViewById(R.id.st_contentBGView)
        visibility = INVISIBLE
    }

    private inner class EditTextActionListener: TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                performDone()
                return true
            }
            return false
        }
    }

    private inner class EditTextKeyListener: View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Acts on ACTION_UP only, so the key-down and key-up of one Enter press do not each
            // complete; returning true consumes the event.
            if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                performDone()
                return true
            }
            return false
        }
    }

    private inner class OnOverlapClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            dismiss(true)
        }
    }

    /**
     * The listener is kept after dismiss and replaced on the next present. Focus is requested
     * before showSoftInput, which targets editText.
     */
    fun present(value: String, animated: Boolean, listener: TextPadView.Listener) {
        this.listener = listener
        editText.setText(value)
        visibility = View.VISIBLE
        if (animated) {
            alpha = 0.0f
            // setListener(null) detaches this view, left as listener by an animated dismiss, so
            // the end of the fade-in does not set INVISIBLE.
            animate().setDuration(ANIM_DURATION.toLong()).alpha(1.0f).setListener(null)
        } else {
            alpha = 1.0f
        }
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    fun dismiss(animated: Boolean) {
        editText.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        // Animated dismissal leaves the view VISIBLE until onAnimationEnd or onAnimationCancel
        // below sets INVISIBLE.
        if (animated) {
            animate().setDuration(ANIM_DURATION.toLong()).alpha(0.0f).setListener(this)
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * The text is read after dismiss has only cleared focus and started the fade, so it is still
     * the typed value; this path always reports isCancelled as false.
     */
    private fun performDone() {
        dismiss(true)
        listener?.onComplete(editText.text.toString(), false)
    }

    override fun onAnimationEnd(animation: Animator) {
        visibility = View.INVISIBLE
    }

    /**
     * Hiding on cancel as well means an interrupted fade-out still leaves the view INVISIBLE.
     */
    override fun onAnimationCancel(animation: Animator) {
        visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
        // nop.
    }

    override fun onAnimationStart(animation: Animator) {
        // nop.
    }
}
