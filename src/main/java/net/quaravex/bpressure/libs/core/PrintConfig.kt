/*
 * Print settings that are stored as one boolean key in whatever SharedPreferences the caller
 * passes in.
 */
package net.quaravex.bpressure.libs.core

import android.content.SharedPreferences

/**
 * 印刷に関する設定値
 */
class PrintConfig {

    /**
     * 月ごとにページを区切るかどうか
     */
    var enabledDividePageEachMonth = false

    /**
     * Writes the settings to SharedPreferences
     */
    internal fun writeTo(editor: SharedPreferences.Editor) {
        // Only stages the value; the caller has to commit or apply the editor.
        editor.putBoolean("printConfig.enabledDividePageEachMonth", this.enabledDividePageEachMonth)
    }

    /**
     * Reads the settings from SharedPreferences.
     */
    internal fun readFrom(prefs: SharedPreferences) {
        // A missing key reads as false, the same as the field's default.
        this.enabledDividePageEachMonth = prefs.getBoolean("printConfig.enabledDividePageEachMonth", false)
    }
}
