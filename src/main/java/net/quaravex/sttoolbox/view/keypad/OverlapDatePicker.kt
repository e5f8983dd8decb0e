/*
 * A bottom panel holding a DatePicker appears over a dimming full-area button and passes the
 * chosen date to a callback supplied by the caller. presentWithInitialDate stores the done and
 * cancel callbacks, sets the picker's date and bounds, and then slides the panel in or shows it at
 * once. Done, Cancel and a tap on the dimmed area all use the same dismissal, whose completion
 * calls one callback and clears both. Each date change recomputes the first and last pickable day
 * of the shown month for two shortcut buttons.
 */
package net.quaravex.sttoolbox.view.keypad

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateFormatUtils

class OverlapDatePicker constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Length in milliseconds of every fade and slide; it is converted to Long where it is
         * passed to the animators.
         */
        const val ANIM_DURATION = 200
    }

    private val overlapButton: Button
    private val contentBGView: View
    private val doneButton: Button
    private val cancelButton: Button
    private val firstDayOfMonthButton: Button
    private val lastDayOfMonthButton: Button
    private val datePicker: DatePicker
    private val titleView: TextView

    private var doneBlock: ((picker: OverlapDatePicker, date: Date) -> Unit)? = null
    private var cancelBlock: ((picker: OverlapDatePicker) -> Unit)? = null
    /**
     * Both bounds are kept at the start of a day and reach the picker only when the panel is
     * presented. maxDate also caps the last-day shortcut.
     */
    private var minDate = CalendarUtils.getDate(2000, 1, 1)
    private var maxDate = CalendarUtils.getBeginningOfDay(Date())
    /**
     * Both are set by updateView, which init calls before any shortcut button can be tapped.
     */
    private lateinit var pickableFirstDayOfMonth: Date
    private lateinit var pickableLastDayOfMonth: Date
    private var isCancelled = false

    init {
        LayoutInflater.from(context).inflate(R.layout.st_overlap_date_picker, this, true)

        overlapButton = findViewById(R.id.st_overlapButton)
        contentBGView = findViewById(R.id.st_contentBGView)
        datePicker = findViewById(R.id.st_datePicker)
        doneButton = findViewById(R.id.doneButton)
        cancelButton = findViewById(R.id.cancelButton)
        firstDayOfMonthButton = findViewById(R.id.firstDayOfMonthButton)
        lastDayOfMonthButton = findViewById(R.id.lastDayOfMonthButton)
        titleView = findViewById(R.id.titleView)

        initButtons()
        updateView()
        // The panel starts hidden, and only presentWithInitialDate makes it visible.
        visibility = View.INVISIBLE
    }

    // Refreshes the month shortcut buttons whenever the picked date changes
    private val datePickerListener = DatePicker.OnDateChangedListener { _, _, _, _ -> updateView() }

    private fun initButtons() {
        val appContext = context.applicationContext
        val resources = appContext.resources
        val packageName = appContext.packageName

        // The full-area button behind the panel dims the screen, and a tap outside the panel
        // counts as Cancel.
        overlapButton.setBackgroundColor(ContextCompat.getColor(context, R.color.st_disabledBG))
        overlapButton.setOnClickListener { onClickCancelButton() }

        // These strings are looked up by name in the app's own package. When no such string
        // exists, getIdentifier returns 0 and getString then throws Resources.NotFoundException.
        doneButton.text = resources.getString(resources.getIdentifier("done", "string", packageName))
        doneButton.setOnClickListener { onClickDoneButton() }
        cancelButton.text = resources.getString(resources.getIdentifier("cancel", "string", packageName))
        cancelButton.setOnClickListener { onClickCancelButton() }

        firstDayOfMonthButton.setOnClickListener { onClickFirstDayOfMonthButton() }
        lastDayOfMonthButton.setOnClickListener { onClickLastDayOfMonthButton() }
    }

    private fun updateView() {
        val currentDate = pickerCurrentDate
        pickableFirstDayOfMonth = CalendarUtils.getFirstDayOfMonth(currentDate)
        pickableLastDayOfMonth = CalendarUtils.getLastDayOfMonth(pickableFirstDayOfMonth)
        // Clamps the shortcut to maxDate. For example, if maxDate is the 12th of the shown month,
        // the last-day button shows and jumps to the 12th rather than the 30th.
        if (pickableLastDayOfMonth.time > maxDate.time) {
            pickableLastDayOfMonth = maxDate
        }
        firstDayOfMonthButton.text = DateFormatUtils.localizedFormatForMonthDay(pickableFirstDayOfMonth)
        lastDayOfMonthButton.text = DateFormatUtils.localizedFormatForMonthDay(pickableLastDayOfMonth)
    }

    private fun clearBlocks() {
        doneBlock = null
        cancelBlock = null
    }

    private val pickerCurrentDate: Date
        get() {
            val calendar = CalendarUtils.defaultCalendar()
            // Kotlin's indexed assignment calls Calendar.set(year, month, day, hour, minute,
            // second), so hour, minute and second become zero. DatePicker months are 0-based, like
            // Calendar's.
            calendar[datePicker.year, datePicker.month, datePicker.dayOfMonth, 0, 0] = 0
            return calendar.time
        }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setDoneButonTitle(title: String) {
        doneButton.text = title
    }

    /**
     * This only stores the bounds. Call it before presentWithInitialDate, because that is where
     * the bounds are applied to the picker.
     */
    fun setMinMaxDate(minDate: Date, maxDate: Date) {
        this.minDate = CalendarUtils.getBeginningOfDay(minDate)
        this.maxDate = CalendarUtils.getBeginningOfDay(maxDate)
    }

    fun presentWithInitialDate(initialDate: Date?, animated: Boolean,
                               done: ((picker: OverlapDatePicker, date: Date) -> Unit)?,
                               cancel: ((picker: OverlapDatePicker) -> Unit)?) {
        doneBlock = done
        cancelBlock = cancel
        isCancelled = false
        val date = initialDate ?: Date()
        val calendar = CalendarUtils.defaultCalendar()
        calendar.time = date
        // Passing the listener here makes every later date change, including shortcut taps, run
        // updateView.
        datePicker.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], datePickerListener)
        datePicker.minDate = minDate.time
        datePicker.maxDate = maxDate.time

        if (animated) {
            overlapButton.alpha = 0.0f
            // Starting one panel height down makes the panel slide up into place. Before the first
            // layout the height is 0, so the panel simply appears.
            contentBGView.translationY = contentBGView.height.toFloat()
            visibility = View.VISIBLE
            // The listener must be cleared here. ViewPropertyAnimator keeps the last listener it
            // was given, so without this the dismiss listener would hide the view and run its
            // completion again when this fade ends.
            overlapButton.animate().setDuration(ANIM_DURATION.toLong()).alpha(1.0f).setListener(null)
            contentBGView.animate().setDuration(ANIM_DURATION.toLong()).translationY(0f).setListener(null)
        }
        else {
            overlapButton.alpha = 1.0f
            // Back from where an animated dismiss slid the panel.
            contentBGView.translationY = 0f
            visibility = View.VISIBLE
        }
        // Recomputes the shortcuts for the date the picker now shows.
        updateView()
    }

    /**
     * Public dismissal: the callbacks are dropped without being called, so neither done nor cancel
     * fires, and then completion runs.
     */
    fun dismissAnimated(animated: Boolean, completion: (() -> Unit)?) {
        dismissAnimatedInternal(animated) {
            clearBlocks()
            completion?.invoke()
        }
    }

    private fun dismissAnimatedInternal(animated: Boolean, completion: (() -> Unit)?) {
        if (animated) {
            // Only the fade carries a listener. The slide has the same duration, so hiding the
            // view when the fade ends also covers the slide.
            overlapButton.animate().setDuration(ANIM_DURATION.toLong()).alpha(0.0f).setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.INVISIBLE
                    completion?.invoke()
                }
                // A cancelled fade-out also ends, and onAnimationEnd runs the completion once.
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationStart(animation: Animator) {
                }
            })
            contentBGView.animate().setDuration(ANIM_DURATION.toLong()).translationY(contentBGView.height.toFloat())
        }
        else {
            visibility = View.INVISIBLE
            completion?.invoke()
        }
    }

    private fun performDoneBlockWithDate(date: Date) {
        // The block is taken and both fields are cleared before it is invoked. A second completion
        // then finds null and does nothing, and a callback that presents again keeps its new
        // blocks.
        val block = doneBlock
        clearBlocks()
        block?.invoke(this, date)
    }

    private fun performCancelBlock() {
        val block = cancelBlock
        clearBlocks()
        block?.invoke(this)
    }

    private fun onClickDoneButton() {
        // The date is read when the dismissal completes, not at the moment of the tap.
        dismissAnimatedInternal(true) { performDoneBlockWithDate(pickerCurrentDate) }
    }

    private fun onClickCancelButton() {
        isCancelled = true
        dismissAnimatedInternal(true) { performCancelBlock() }
    }

    private fun onClickFirstDayOfMonthButton() {
        val firstDayOfMonthCalendar = CalendarUtils.defaultCalendar()
        firstDayOfMonthCalendar.time = pickableFirstDayOfMonth
        // updateDate fires the date listener, which refreshes the shortcut labels.
        datePicker.updateDate(firstDayOfMonthCalendar[Calendar.YEAR], firstDayOfMonthCalendar[Calendar.MONTH], firstDayOfMonthCalendar[Calendar.DAY_OF_MONTH])
    }

    private fun onClickLastDayOfMonthButton() {
        val lastDayOfMonthCalendar = CalendarUtils.defaultCalendar()
        lastDayOfMonthCalendar.time = pickableLastDayOfMonth
        datePicker.updateDate(lastDayOfMonthCalendar[Calendar.YEAR], lastDayOfMonthCalendar[Calendar.MONTH], lastDayOfMonthCalendar[Calendar.DAY_OF_MONTH])
    }

}
