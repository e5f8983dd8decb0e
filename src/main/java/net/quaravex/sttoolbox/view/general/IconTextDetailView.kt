/*
 * Builds a row showing an icon, a main text and an optional detail text from one inflated layout.
 * Each constructor inflates the layout and looks up the three children itself, so the non-null
 * vals are assigned inside the constructor bodies. The setters then write straight into those
 * children.
 */
package net.quaravex.sttoolbox.view.general

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.quaravex.sttoolbox.R

class IconTextDetailView: LinearLayout {

    private val iconView: ImageView
    private val textLabel: TextView
    private val detailTextLabel: TextView

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.st_icon_text_detail_view, this, true)
        iconView = findViewById(R.id.st_iconView)
        textLabel = findViewById(R.id.st_textLabel)
        detailTextLabel = findViewById(R.id.st_detailTextLabel)

        commonInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.st_icon_text_detail_view, this, true)
        iconView = findViewById(R.id.st_iconView)
        textLabel = findViewById(R.id.st_textLabel)
        detailTextLabel = findViewById(R.id.st_detailTextLabel)

        commonInit()
    }

    private fun commonInit() {

    }

    fun setIconResId(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setText(text: String) {
        textLabel.text = text
    }

    fun setDetailText(text: String) {
        detailTextLabel.text = text

        // An empty string hides the detail label with GONE, freeing its space so the row holds
        // only the icon and main text; any non-empty string shows it again.
        detailTextLabel.visibility = if (text.length > 0) View.VISIBLE else View.GONE
    }

}
