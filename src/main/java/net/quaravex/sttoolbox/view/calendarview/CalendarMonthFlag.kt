package net.quaravex.sttoolbox.view.calendarview

/**
 * Position of a grid date relative to the shown month, set for every cell on each bind.
 */
enum class CalendarMonthFlag {
    PREVIOUS, //　先月/迷い込む日付
    CURRENT,  //　カレンダーmonth
    NEXT      //　来月/迷い込む日付
}
