package net.quaravex.bpressure.libs.utils

import android.content.Context
import android.content.Intent
import android.os.Process

object AppUtils {
    /**
     * Restarts the app: the launcher activity starts in a fresh task and this process ends, so
     * every screen is built again from the current settings.
     */
    fun softwareReset(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
