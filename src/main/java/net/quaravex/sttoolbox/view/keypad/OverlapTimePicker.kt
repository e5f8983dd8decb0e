/*
 * Shows a modal hour-and-minute picker over a dimming backdrop and hands the chosen ClockTime back
 * to the caller. present stores a done and a cancel callback, sets the TimePicker and fades the
 * backdrop in while the content panel slides up. The done button, the cancel button and a tap on
 * the backdrop all run the same animated dismissal, and the stored callback runs only once the
 * fade-out ends. Each callback is cleared before it runs, so it fires at most once for each
 * present. The minute and current-time buttons only change the picker's value.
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
import android.widget.TimePicker
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.ClockTime

class OverlapTimePicker : FrameLayout {
    private val overlapButton: Button
    private val contentBGView: View
    private val timePicker: TimePicker
    private val doneButton: Button
    private val cancelButton: Button
    private val currentTimeButton: Button
    private val minute00Button: Button
    private val minute15Button: Button
    private val minute30Button: Button
    private val minute45Button: Button
    private val titleView: TextView

    private val datePickerListener: DatePicker.OnDateChangedListener
    /**
     * Only one pair of callbacks is held at a time, so a second present replaces any pair that has
     * not yet run.
     */
    private var doneBlock: ((ClockTime) -> Unit)? = null
    private var cancelBlock: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.st_overlap_time_picker, this, true)

        this.overlapButton = findViewById(R.id.st_overlapButton)
        this.contentBGView = findViewById(R.id.st_contentBGView)
        this.timePicker = findViewById(R.id.st_timePicker)
        this.doneButton = findViewById(R.id.doneButton)
        this.cancelButton = findViewById(R.id.cancelButton)
        this.currentTimeButton = findViewById(R.id.currentTimeButton)
        this.minute00Button = findViewById(R.id.minute00Button)
        this.minute15Button = findViewById(R.id.minute15Button)
        this.minute30Button = findViewById(R.id.minute30Button)
        this.minute45Button = findViewById(R.id.minute45Button)
        this.titleView = findViewById(R.id.titleView)

        initButtons()
        updateView()

        // INVISIBLE rather than GONE keeps the view in layout, so contentBGView has a measured
        // height when present slides it in from below.
        visibility = View.INVISIBLE

        datePickerListener = DatePicker.OnDateChangedListener { _, _, _, _ ->

            updateView()
        }
    }

    private fun initButtons() {
        val context = context.applicationContext
        val resources = context.resources
        val packageName = context.packageName

        overlapButton.setBackgroundColor(
                ContextCompat.getColor(this.context, R.color.st_disabledBG))
        // The backdrop is a full-size button, so a tap outside the panel takes the cancel path.
        overlapButton.setOnClickListener { onClickCancelButton() }

        // done button
        doneButton.text = resources.getString(
                resources.getIdentifier("done", "string", packageName))
        doneButton.setOnClickListener { onClickDoneButton() }



        // cancel button
        cancelButton.text = resources.getString(
                resources.getIdentifier("cancel", "string", packageName))
        cancelButton.setOnClickListener { onClickCancelButton() }

        // These buttons change only the minute and leave the hour as it is; for example, 14:37
        // becomes 14:15.
        minute00Button.setOnClickListener {
            timePicker.setCurrentMinute(0)
        }
        minute15Button.setOnClickListener {
            timePicker.setCurrentMinute(15)
        }
        minute30Button.setOnClickListener {
            timePicker.setCurrentMinute(30)
        }
        minute45Button.setOnClickListener {
            timePicker.setCurrentMinute(45)
        }
        // Both the hour and the minute are taken from a single calendar reading, in 24-hour form.
        currentTimeButton.setOnClickListener {
            val calendar = CalendarUtils.defaultCalendar()
            calendar.time = Date()
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY))
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE))
        }
    }

    private fun clearBlocks() {
        doneBlock = null
        cancelBlock = null
    }

    private val pickerCurrentTime: ClockTime
        get() {
            return ClockTime(timePicker.currentHour, timePicker.currentMinute)
        }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setDoneButonTitle(title: String) {
        doneButton.text = title
    }

    fun present(
            initialTime: ClockTime?,
            animated: Boolean,
            done: ((ClockTime) -> Unit)?,
            cancel: (() -> Unit)?) {
        doneBlock = done
        cancelBlock = cancel

        if (initialTime != null) {
            timePicker.currentHour = initialTime.hour
            timePicker.currentMinute = initialTime.minute
        }
        else {
            // With no initial time, the picker falls back to a ClockTime built with no arguments.
            val currentClockTime = ClockTime()
            timePicker.currentHour = currentClockTime.hour
            timePicker.currentMinute = currentClockTime.minute
        }

        if (animated) {
            overlapButton.alpha = 0f
            // The panel starts one panel-height below its resting place, so sliding to 0 brings it
            // fully into view; a height of 0 means it appears without sliding.
            contentBGView.translationY = contentBGView.height.toFloat()
            visibility = View.VISIBLE

            // Clearing the listener keeps a dismiss listener left on this animator from firing
            // when the show animation ends, which would hide the view again and rerun an old
            // completion.
            overlapButton.animate().setDuration(ANIM_DURATION.toLong()).alpha(1f).setListener(null)
            contentBGView.animate().setDuration(ANIM_DURATION.toLong()).translationY(0f).setListener(null)
        } else {
            overlapButton.alpha = 1f
            // Back from where an animated dismiss slid the content.
            contentBGView.translationY = 0f
            visibility = View.VISIBLE
        }

        updateView()
    }

    /**
     * The callbacks are dropped before completion runs, so neither done nor cancel fires after an
     * external dismiss.
     */
    fun dismiss(animated: Boolean, completion: (() -> Unit)?) {
        dismissInternal(animated) {
            clearBlocks()
            completion?.invoke()
        }
    }

    private fun dismissInternal(animated: Boolean, completion: (() -> Unit)?) {
        if (animated) {
            // The completion hangs only on the backdrop fade, because both animations share
            // ANIM_DURATION and finish together.
            overlapButton.animate().setDuration(ANIM_DURATION.toLong()).alpha(0f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            visibility = View.INVISIBLE
                            completion?.invoke()
                        }

                        // A cancelled fade-out also ends, so onAnimationEnd hides the view and runs
                        // the completion once; a callback is not lost when another animation
                        // interrupts it.
                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
            // The panel slides down by its own height while the backdrop fades out.
            contentBGView.animate().setDuration(ANIM_DURATION.toLong()).
                    translationY(contentBGView.height.toFloat())
        } else {
            visibility = View.INVISIBLE
            completion?.invoke()
        }
    }

    /**
     * The block is copied and cleared before it runs, so a callback that calls present again keeps
     * its new callbacks.
     */
    private fun performDoneBlockWithDate(time: ClockTime) {
        val block = doneBlock
        clearBlocks()
        block?.invoke(time)
    }

    private fun performCancelBlock() {
        val block = cancelBlock
        clearBlocks()
        block?.invoke()
    }

    private fun onClickDoneButton() {
        // The time is read only once the fade-out has ended, so it is the value the picker shows
        // at that moment.
        dismissInternal(true) {
            performDoneBlockWithDate(pickerCurrentTime)
        }
    }

    private fun onClickCancelButton() {
        dismissInternal(true) {
            performCancelBlock()
        }
    }

    private fun updateView() {
    }

    companion object {

        /**
         * Used as milliseconds by every show and hide animation.
         */
        const val ANIM_DURATION = 200
    }
}
