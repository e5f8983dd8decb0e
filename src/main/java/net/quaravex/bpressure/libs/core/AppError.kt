/*
 * Wraps an AppErrorCode in a RuntimeException that also carries a message meant for the screen.
 * The exception message always comes from the code, while the display text can be given, looked up
 * from a resource, or left to default to the code's message.
 */
package net.quaravex.bpressure.libs.core

import net.quaravex.bpressure.AppContext

class AppError: RuntimeException {

    constructor(code: AppErrorCode, displayMessage: String, cause: Throwable? = null): super(code.message, cause) {
        this.code = code
        this.displayMessage = displayMessage
    }
    constructor(code: AppErrorCode, cause: Throwable? = null): this(code, code.message, cause)

    /**
     * Resolves the text through AppContext.shared when the error is built.
     */
    constructor(code: AppErrorCode, displayMessageResId: Int, cause: Throwable? = null):
            this(code, AppContext.shared.getString(displayMessageResId), cause)

    /**
     * Turns a plain text cause into a RuntimeException so it is kept as the cause.
     */
    constructor(code: AppErrorCode, displayMessage: String, causeMessage: String):
            this(code, displayMessage, RuntimeException(causeMessage))
    constructor(code: AppErrorCode, displayMessageResId: Int, causeMessage: String):
            this(code, AppContext.shared.getString(displayMessageResId), RuntimeException(causeMessage))

    /**
     * コード
     */
    val code: AppErrorCode

    /**
     * 画面に表示するエラーメッセージ
     */
    val displayMessage: String
}
