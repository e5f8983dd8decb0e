/*
 * Shows either a loading spinner with a caption or a stopped-state message with an optional reload
 * button, all inflated from one layout and hidden until one of the public methods is called.
 * startLoading shows the progress bar and loading label. stopLoadingWithMessage swaps those for
 * the message label and can show the reload button. stopLoading hides the whole view. The property
 * setters write straight into the child views, so the view references must be set before any
 * setter runs.
 */
package net.quaravex.sttoolbox.view.general

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import net.quaravex.sttoolbox.R

open class LoadingView : FrameLayout {
    enum class State {
        NONE, LOADING, STOP_WITH_MESSAGE
    }

    constructor(context: Context) : super(context) {
        commonInit()
    }

    /**
     * The layout is inflated before the attribute is read because assigning progressBarTintColor
     * goes through its setter, which touches progressBar.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        commonInit()
        val typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.STLoadingView)
        // The tint is only applied when the XML sets it; otherwise the drawable keeps its own
        // colour.
        if (typedArray.hasValue(R.styleable.STLoadingView_progressBarTintColor)) {
            progressBarTintColor = typedArray.getColor(R.styleable.STLoadingView_progressBarTintColor, Color.GRAY)
        }
        typedArray.recycle()
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var loadingMessageLabel: TextView
    private lateinit var stopLoadingMessageLabel: TextView
    private lateinit var reloadButton: Button

    /**
     * The initializer and the other property initializers store their backing fields directly
     * without calling the setters. This is why they can run before commonInit. The drawable is
     * recoloured only on a later assignment.
     */
    var progressBarTintColor = Color.GRAY
        set(value) {
            field = value
            progressBar.indeterminateDrawable.setColorFilter(value, PorterDuff.Mode.SRC_IN)
        }
    private var state = State.NONE
    var loadingMessage: String = ""
        set(value) {
            field = value
            loadingMessageLabel.text = value
        }
    var reloadButtonTitle: String = ""
        set(value) {
            field = value
            reloadButton.text = value
        }

    private fun commonInit() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.st_loading_view, this, true)
        progressBar = findViewById(R.id.st_progressBar)
        loadingMessageLabel = findViewById(R.id.st_loadingMessageLabel)
        stopLoadingMessageLabel = findViewById(R.id.st_stopLoadingMessageLabel)
        reloadButton = findViewById(R.id.st_reloadButton)
        // The view starts out of layout (GONE) until startLoading or stopLoadingWithMessage is
        // called.
        visibility = View.GONE
    }

    fun startLoading() {
        state = State.LOADING
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        loadingMessageLabel.visibility = View.VISIBLE
        stopLoadingMessageLabel.visibility = View.GONE
        reloadButton.visibility = View.GONE
    }

    fun stopLoading() {
        state = State.NONE
        visibility = View.GONE
    }

    /**
     * Resolves the string resource and hands off to the String overload, so both overloads behave
     * the same way.
     */
    fun stopLoadingWithMessage(messageResId: Int, messageColor: Color? = null, isVisibleReload: Boolean = false) {
        val message = context.getString(messageResId)
        stopLoadingWithMessage(message, messageColor, isVisibleReload)
    }

    fun stopLoadingWithMessage(message: String,
                               messageColor: Color? = null,
                               isVisibleReload: Boolean = false) {
        state = State.STOP_WITH_MESSAGE
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        loadingMessageLabel.visibility = View.GONE
        stopLoadingMessageLabel.visibility = View.VISIBLE
        stopLoadingMessageLabel.text = message
        // A null colour keeps whatever text colour the label already has, including one set by an
        // earlier call.
        messageColor?.let { stopLoadingMessageLabel.setTextColor(it.toArgb()) }
        reloadButton.visibility = if (isVisibleReload) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Each call replaces the previous click handler on the reload button.
     */
    fun setReloadButtonOnClickListener(listener: () -> Unit) {
        reloadButton.setOnClickListener { listener() }
    }
}
