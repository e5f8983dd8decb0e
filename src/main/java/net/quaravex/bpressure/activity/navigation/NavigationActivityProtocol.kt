/*
 * Forwards requests to open the editor to a NavigationActivity held only weakly, so this object
 * never keeps the activity alive; every call silently does nothing once the activity has been
 * collected.
 */
package net.quaravex.bpressure.activity.navigation

import java.lang.ref.WeakReference
import java.util.Date
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.sttoolbox.core.YearMonthDay

class NavigationActivityProtocol(activity: NavigationActivity) {
    /**
     * Starts empty and is replaced by init, so get() returns null only after collection.
     */
    private var activity = WeakReference<NavigationActivity>(null)

    init {
        this.activity = WeakReference<NavigationActivity>(activity)
    }

    fun startEditorActivity() {
        if (activity.get() != null) {
            activity.get()?.startEditorActivity()
        }
    }

    fun startEditorActivity(
        recordYMD: YearMonthDay, initialEditBPValueWhen: BPDayWhen? = null
    ) {
        if (activity.get() != null) {
            activity.get()?.startEditorActivity(recordYMD)
        }
    }

    fun startEditorActivity(
        recordDate: Date, initialEditBPValueWhen: BPDayWhen? = null
    ) {
        if (activity.get() != null) {
            // A Date is reduced to its YearMonthDay before forwarding.
            activity.get()?.startEditorActivity(
                YearMonthDay(recordDate)
            )
        }
    }

}
