/*
 * Thin wrapper over android.util.Log. Each call derives its tag from the caller's runtime class
 * name, optionally prefixed by tagNamePrefix, then logs at debug, error, info or verbose level.
 * The message overloads turn null into an empty string. The Throwable overloads also print the
 * stack trace to standard error and log only the throwable's string form.
 */
package net.quaravex.sttoolbox.core

import android.util.Log

class STLog {
    companion object {
        /**
         * When set, it is joined before the class name with a single space.
         */
        var tagNamePrefix: String? = null

        private fun tagName(caller: Any): String{
            val chunks = arrayListOf<String>()
            tagNamePrefix?.also{
                chunks.add(it)
            }
            // javaClass.name is the fully qualified runtime class, so nested and anonymous classes
            // appear with their $-separated JVM names.
            chunks.add(caller.javaClass.name)
            return chunks.joinToString(" ")
        }

        fun d(caller: Any, msg: String?) {
            val tag = String.format(tagName(caller))
            Log.d(
                tag, (msg ?: "")
            )
        }

        fun e(caller: Any, msg: String?) {
            val tag = String.format(tagName(caller))
            Log.e(
                tag, (msg ?: "")
            )

        }

        fun i(caller: Any, msg: String?) {
            val tag = String.format(tagName(caller))
            Log.i(
                tag, (msg ?: "")
            )

        }

        fun v(caller: Any, msg: String?) {
            val tag = String.format(tagName(caller))
            Log.v(
                tag, (msg ?: "")
            )
        }

        fun d(caller: Any, ex: Throwable) {
            val tag = String.format(tagName(caller))
            // The full trace goes to standard error only; the log line carries just the
            // throwable's class and message.
            ex.printStackTrace()
            Log.d(tag, "$ex")

        }

        fun e(caller: Any, ex: Throwable) {
            val tag = String.format(tagName(caller))
            ex.printStackTrace()
            Log.e(
                tag,
                "$ex"
            )

        }

        fun i(caller: Any, ex: Throwable) {
            val tag = String.format(tagName(caller))
            ex.printStackTrace()
            Log.i(
                tag,
                "$ex"
            )

        }

        fun v(caller: Any, ex: Throwable) {
            val tag = String.format(tagName(caller))
            ex.printStackTrace()
            Log.v(
                tag,
                "$ex"
            )
        }
    }
}
