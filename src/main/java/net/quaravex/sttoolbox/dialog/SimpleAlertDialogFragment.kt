package net.quaravex.sttoolbox.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class SimpleAlertDialogFragment(builder: AlertDialog.Builder) : DialogFragment() {

    private var builder: AlertDialog.Builder? = builder

    /**
     * The builder is released after one use, so a second call throws at the !! check.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = builder!!
        this.builder = null
        val dialog = builder.create()
        return dialog
    }

}
