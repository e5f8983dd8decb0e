/*
 * Inflates the memo layout into a LinearLayout and exposes its text view so the owner can read or
 * set the memo. The !! makes construction fail if the id is missing.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import net.quaravex.bpressure.R

class MemoView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    val memoTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.dayrecord_editor_memo_view, this, true)

        memoTextView = findViewById(R.id.memoTextView)!!
    }
}
