/*
 * Error codes whose messages are either fixed text or looked up from resources. Resource lookups
 * happen when the enum is first initialized, so AppContext.shared must be ready by then, and the
 * text stays in that locale.
 */
package net.quaravex.bpressure.libs.core

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R

/**
 * アプリケーション内でのエラーコード
 */
enum class AppErrorCode {
    UnknownError(R.string.message_AppErrorUnknown),
    NetworkError(R.string.message_AppErrorNetwork),

    DayRecordReadError("DayRecord Read Error"),
    DayRecordSaveError("DayRecord save error"),

    PrintError(R.string.message_AppErrorPrintFailure),
    ;

    val message: String

    constructor(message: String) {
        this.message = message
    }

    constructor(messageResId: Int) {
        val context = AppContext.shared.applicationContext
        this.message = context.getString(messageResId)
    }

    /**
     * Returns the message instead of the entry name.
     */
    override fun toString(): String {
        return this.message
    }
}
