package net.quaravex.sttoolbox.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The default null builder gives the no-argument constructor the system uses to re-create the
 * fragment; re-created that way it has no builder, so it closes instead of showing.
 */
class SimpleAlertDialogFragment(builder: AlertDialog.Builder? = null) : DialogFragment() {

    private var builder: AlertDialog.Builder? = builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (builder == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    /**
     * The builder is released after one use, so a second call throws at the !! check.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = builder!!
        this.builder = null
        return builder.create()
    }

}
