/*
 * Runtime exception whose message is either the app's localized unknown-error string, with an
 * optional debugMessage kept apart from that user-facing text, or an explicit message with its
 * cause.
 */
package net.quaravex.sttoolbox.core

import android.content.Context

import net.quaravex.sttoolbox.R

class STAppError: RuntimeException {
    var debugMessage = ""

    constructor(context: Context) :
            super(context.getString(R.string.st_message_AppErrorUnknown))

    constructor(context: Context, debugMessage: String):this(context){
        this.debugMessage = debugMessage
    }

    constructor(message: String, cause: Throwable): super(message, cause) {
    }
}
