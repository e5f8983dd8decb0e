/*
 * Shows a list dialog of three times of day and reports the tapped one to a Listener. The parent
 * fragment sets listener when this dialog attaches as its child. onDetach clears it, so a tap
 * after detach reports nothing.
 */
package net.quaravex.bpressure.fragment.graph

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.libs.core.BPDayWhen

class BPValueWhenPickerDialogFragment : DialogFragment() {
    interface Listener {
        fun valueWhenPickerDialogFragmentOnSelectWhen(valueWhen: BPDayWhen): Unit
    }

    var listener: Listener? = null

    override fun onDetach() {
        // Cleared before super.onDetach, so the dialog keeps no reference to its parent once it
        // leaves.
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = AppContext.shared

        // The labels must stay in this order, because the tapped index i selects from valueWhens.
        val valueWhens = arrayOf(
            BPDayWhen.MORNING, BPDayWhen.DAYTIME, BPDayWhen.NIGHT
        )
        val labels = arrayOf(
            valueWhens[0].getResourceString(context),
            valueWhens[1].getResourceString(context),
            valueWhens[2].getResourceString(context),
        )

        return AlertDialog.Builder(requireActivity())
            .setItems(labels) { dialogInterface: DialogInterface, i: Int ->
                val valueWhen = valueWhens[i]
                // Reads the property once into a local, so the null-safe call acts on a single
                // value.
                val listener = listener
                listener?.valueWhenPickerDialogFragmentOnSelectWhen(valueWhen)
            }.create()
    }
}
