/*
 * Watches the clock for a change of calendar day and announces it as an app-wide broadcast
 * carrying the new Date under KEY_DATE. start() launches a timer thread that ticks every second
 * and compares the current year, month and day with the last seen date. stop() cancels that timer,
 * and start() calls stop() first so one instance never runs two timers.
 */
package net.quaravex.sttoolbox.core

import android.content.Context
import android.content.Intent

import java.util.Calendar
import java.util.Date
import java.util.Timer

import kotlin.concurrent.fixedRateTimer

open class DateChangeObserver constructor(private val applicationContext: Context) {
    companion object {
        val ACTION_DATE_CHANGED: String
            get() {
                return DateChangeObserver::class.java.canonicalName!! + ".DateChanged"
            }
        val KEY_DATE: String
            get() {
                return "Date"
            }
    }

    /**
     * Day of the last broadcast, or the construction time before any; it is written from the timer
     * thread.
     */
    private var lastDate = Date()
    private var periodicTimer: Timer?=null

    fun start() {
        stop()

        // Polls every second and broadcasts when the calendar day has changed
        periodicTimer = fixedRateTimer(initialDelay = 1000L ,period = 1000L) {
            val calendar = CalendarUtils.defaultCalendar()

            calendar.time = this@DateChangeObserver.lastDate
            val lastYear = calendar[Calendar.YEAR]
            val lastMonth = calendar[Calendar.MONTH]
            val lastDate = calendar[Calendar.DATE]

            val date = Date()
            calendar.time = date
            // Only a change in year, month or day fires, so the first broadcast comes at the first
            // midnight after lastDate.
            if (lastYear != calendar[Calendar.YEAR] || lastMonth != calendar[Calendar.MONTH] || lastDate != calendar[Calendar.DATE]) {
                this@DateChangeObserver.lastDate = date
                applicationContext.sendBroadcast( Intent(ACTION_DATE_CHANGED).also{
                    it.putExtra(KEY_DATE, date)
                })
            }
        }
    }

    fun stop() {
        periodicTimer?.cancel()
        periodicTimer = null
    }
}
