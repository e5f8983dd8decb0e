/*
 * Holds one debug menu row built from simple_list_item_1 and writes a label into its text1
 * TextView, looking that view up once, on first use.
 */
package net.quaravex.bpressure.activity.debug

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class DebugMenuRowViewHoler(view: View) : RecyclerView.ViewHolder (view) {

    private val textView: TextView by lazy {
        itemView.findViewById<View>(android.R.id.text1) as TextView
    }

    fun setText(text: String) {
        textView.text = text
    }
}
