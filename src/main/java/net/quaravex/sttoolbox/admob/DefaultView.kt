/*
 * Inflates a layout holding a button into this frame and exposes the button's text as message.
 */
package net.quaravex.sttoolbox.admob

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import net.quaravex.sttoolbox.R

class DefaultView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {
    val messageButton: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.st_ad_default_view, this, true)
        messageButton = findViewById<Button>(R.id.st_messageButton)
        // The optional defaultMessage attribute replaces the layout's button text only when it is
        // set; the typed array is recycled right after reading, as the framework requires.
        val ts = context.obtainStyledAttributes(attrs, R.styleable.STAdDefaultView)
        ts.getString(R.styleable.STAdDefaultView_defaultMessage)?.also { messageButton.text = it }
        ts.recycle()
    }

    var message: String
        get() = messageButton.text.toString()
        set(value) { messageButton.text = value }
}
