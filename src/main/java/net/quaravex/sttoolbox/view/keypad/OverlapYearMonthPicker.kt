/*
 * Shows a year/month picker as an overlay: a tinted full-size button behind a content panel that
 * holds two NumberPickers and done, cancel, clear and current-month buttons.
 * presentWithInitialYearMonth stores the done and cancel blocks, sets the picker ranges from
 * minYearMonth and maxYearMonth, seeds and clamps the selection, and fades the backdrop in while
 * sliding the panel up. Each button, or a tap on the backdrop, runs dismissAnimatedInternal. When
 * that fade-out ends, the stored block runs with the picked value, with null for clear, or with no
 * value for cancel.
 */
package net.quaravex.sttoolbox.view.keypad

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.core.content.ContextCompat

import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.YearMonth

class OverlapYearMonthPicker : FrameLayout {

    private val ANIM_DURATION = 200
    private val overlapButton: Button
    private val contentBGView: View
    private val yearPicker: NumberPicker
    private val monthPicker: NumberPicker
    private val doneButton: Button
    private val cancelButton: Button
    private val currentYearMonthButton: Button
    private val clearButton: Button
    private val titleView: TextView
    /**
     * キャンセルしたかどうか
     */
    private var isCancelled: Boolean = false
    /**
     * 完了ボタンをタップしたときのブロック
     */
    private var doneBlock: ((OverlapYearMonthPicker, YearMonth?)->Unit)? = null
    /**
     * キャンセルボタンをタップしたときのブロック
     */
    private var cancelBlock: ((OverlapYearMonthPicker)->Unit)? = null

    /**
     * These bounds set the year wheel's range at presentation, and arrangeYearMonthInRange reads
     * them live for clamping.
     */
    var minYearMonth: YearMonth = YearMonth(year = 2010, month = 1)
    var maxYearMonth: YearMonth = YearMonth(year = 2050, month = 1)
    /**
     * Read only by updateView, which shows the clear button when true, so a change applies on the
     * next presentation.
     */
    var allowsEmptyYearMonth: Boolean = false
    /**
     * Rebuilt from the two wheels on every read, so it always reflects what they currently show.
     */
    private val selectedYearMonth: YearMonth
        get() = YearMonth (year = yearPicker.value, month = monthPicker.value)

    /**
     * Inflates the layout into this view and binds every child before the init helpers run, since
     * those helpers use these fields; the picker stays INVISIBLE until presented.
     */
    constructor(context: Context, attrs: AttributeSet): super (context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.st_overlap_year_month_picker, this, true)
        this.overlapButton = findViewById(R.id.st_overlapButton)
        this.contentBGView = findViewById(R.id.st_contentBGView)
        this.yearPicker = findViewById(R.id.st_yearPicker)
        this.monthPicker = findViewById(R.id.st_monthPicker)
        this.doneButton = findViewById(R.id.doneButton)
        this.cancelButton = findViewById(R.id.cancelButton)
        this.currentYearMonthButton = findViewById(R.id.currentYearMonthButton)
        this.clearButton = findViewById(R.id.clearButton)
        this.titleView = findViewById(R.id.titleView)
        initPickers()
        initButtons()
        initStrings()
        visibility = INVISIBLE
    }

    private fun initPickers() {
        yearPicker.setOnValueChangedListener { _, _, _ ->
            arrangeYearMonthInRange()
        }
        monthPicker.setOnValueChangedListener { _, _, _ ->
            arrangeYearMonthInRange()
        }
    }

    /**
     * Pulls a combination outside min/max back to the nearest bound by setting both wheels. The
     * year range alone cannot prevent this: with the default bounds the year wheel reaches 2050
     * while the month wheel still offers 1–12. So 2050/5 lies past the 2050/1 maximum whenever
     * intValue ranks it higher, and the wheels snap to 2050/1.
     */
    private fun arrangeYearMonthInRange() {
        val selected = this.selectedYearMonth
        if (selected.intValue < minYearMonth.intValue) {
            // 範囲下限の年/月に合わせる
            yearPicker.value = this.minYearMonth.year
            monthPicker.value = this.minYearMonth.month
        } else if (selected.intValue > maxYearMonth.intValue) {
            // 範囲上限の年/月に合わせる
            yearPicker.value = this.maxYearMonth.year
            monthPicker.value = this.maxYearMonth.month
        }
    }

    private fun initButtons() {
        // The backdrop button gets a fixed tint, and tapping it outside the panel acts as cancel.
        overlapButton.setBackgroundColor(ContextCompat.getColor(context, R.color.st_disabledBG))
        overlapButton.setOnClickListener {
            onClickCancelButton()
        }
        doneButton.setOnClickListener {
            onClickDoneButton()
        }
        cancelButton.setOnClickListener {
            onClickCancelButton()
        }
        clearButton.setOnClickListener {
            onClickClearButton()
        }
        currentYearMonthButton.setOnClickListener {
            onClickCurrentYearMonthButton()
        }
    }

    /**
     * Labels are read from resources through the application context; setDoneButonTitle can later
     * replace the done label.
     */
    private fun initStrings() {
        val ctx = context.applicationContext
        val res = ctx.resources
        val cancelTitle = res.getString(R.string.st_cancel)
        val clearTitle = res.getString(R.string.st_clear)
        val doneTitle = res.getString(R.string.st_done)
        val currentYearMonthTitle = res.getString(R.string.st_currentTime)
        this.doneButton.text = doneTitle
        this.clearButton.text = clearTitle
        this.cancelButton.text = cancelTitle
        this.currentYearMonthButton.text = currentYearMonthTitle
    }

    private fun clearBlocks() {
        this.doneBlock = null
        this.cancelBlock = null
    }

    fun setTitle(title: String) {
        this.titleView.text = title
    }

    fun setDoneButonTitle(title: String) {
        this.doneButton.text = title
    }

    /**
     * The blocks are stored before anything else so that a button tap after this call reaches
     * them. A null initialYearMonth falls back to YearMonth(). The month wheel is fixed to 1–12,
     * while the year wheel spans the years of the two bounds.
     */
    fun presentWithInitialYearMonth(
            initialYearMonth: YearMonth?,
            animated: Boolean,
            done: ((OverlapYearMonthPicker, YearMonth?) -> Unit)?,
            cancel: ((OverlapYearMonthPicker) -> Unit)?) {

        this.doneBlock = done
        this.cancelBlock = cancel
        this.isCancelled = false

        val iym = initialYearMonth ?: YearMonth()
        yearPicker.minValue = this.minYearMonth.year
        yearPicker.maxValue = this.maxYearMonth.year
        monthPicker.minValue = 1
        monthPicker.maxValue = 12

        yearPicker.value = iym.year
        monthPicker.value = iym.month
        // Values set in code do not fire the value-change listeners from initPickers, so the clamp
        // is called directly.
        arrangeYearMonthInRange()

        if (animated) {
            overlapButton.alpha = 0.0f
            // Starts the panel one panel-height below its resting place and slides it to 0 while
            // the backdrop fades in.
            contentBGView.translationY = contentBGView.height.toFloat()
            visibility = VISIBLE
            overlapButton.animate()
                        .setDuration(ANIM_DURATION.toLong())
                        .alpha(1.0f)
                        .setListener(null)
            contentBGView.animate()
                        .setDuration(ANIM_DURATION.toLong())
                        .translationY(0.0f)
                        .setListener(null)
        } else {
            overlapButton.alpha = 1.0f
            // Back from where an animated dismiss slid the panel.
            contentBGView.translationY = 0.0f
            visibility = VISIBLE
        }

        // Refreshes the clear button's visibility from allowsEmptyYearMonth for this presentation.
        updateView()
    }

    /**
     * Public dismissal that drops the stored blocks without calling either one, then runs
     * completion.
     */
    fun dismissAnimated(animated: Boolean, completion: (() -> Unit)?) {
        dismissAnimatedInternal(animated) {
            clearBlocks()
            completion?.invoke()
        }
    }

    /**
     * Only the backdrop fade carries the listener, and the panel slide runs alongside it with the
     * same duration. The view turns INVISIBLE and completion runs when the fade ends.
     */
    private fun dismissAnimatedInternal(animated: Boolean, completion: (() -> Unit)?) {
        if (animated) {
            overlapButton.animate()
                        .setDuration(ANIM_DURATION.toLong())
                        .alpha(0.0f)
                        .setListener(object: Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }
                            override fun onAnimationEnd(animation: Animator) {
                                this@OverlapYearMonthPicker.visibility = INVISIBLE
                                completion?.invoke()
                            }
                            // A cancelled fade-out also ends, and onAnimationEnd runs the completion
                            // once.
                            override fun onAnimationCancel(animation: Animator) {
                            }
                            override fun onAnimationStart(animation: Animator) {
                            }
                        })
            contentBGView.animate()
                        .setDuration(ANIM_DURATION.toLong())
                        .translationY(this.contentBGView.height.toFloat())
        } else {
            // Without animation, the view is hidden and completion runs at once, before this call
            // returns.
            visibility = INVISIBLE
            completion?.invoke()
        }
    }

    private fun updateView() {
        clearButton.visibility = if (allowsEmptyYearMonth) VISIBLE else INVISIBLE
    }

    /**
     * Copies the block to a local and clears the fields before invoking it, so a block that calls
     * presentWithInitialYearMonth again keeps the new blocks it installs.
     */
    private fun performDoneBlockWithYearMonth(yearMonth: YearMonth?) {
        val doneBlock = this.doneBlock
        clearBlocks()
        doneBlock?.invoke(this, yearMonth)
    }

    private fun performCancelBlock() {
        val cancelBlock = this.cancelBlock
        clearBlocks()
        cancelBlock?.invoke(this)
    }

    /**
     * The selection is read inside the completion, after the fade-out, so it is whatever the
     * wheels show at that moment.
     */
    fun onClickDoneButton() {
        dismissAnimatedInternal(true) {
            performDoneBlockWithYearMonth(selectedYearMonth)
        }
    }

    fun onClickCancelButton() {
        isCancelled = true
        dismissAnimatedInternal(true) {
            performCancelBlock()
        }
    }

    /**
     * Clear reports through the done block with null, which keeps an emptied value apart from a
     * cancel, since cancel uses the other block.
     */
    fun onClickClearButton() {
        dismissAnimatedInternal(true) {
            performDoneBlockWithYearMonth(null)
        }
    }

    /**
     * Moves both wheels to YearMonth() without dismissing; the choice is reported only when done
     * is tapped.
     */
    fun onClickCurrentYearMonthButton() {
        val ym = YearMonth()
        yearPicker.value = ym.year
        monthPicker.value = ym.month
    }
}
