/*
 * Shows a list dialog of the three chart data types and reports the tapped one to the listener.
 */
package net.quaravex.bpressure.fragment.graph

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.libs.core.DayRecordDataType

class DataTypePickerDialogFragment: DialogFragment() {
    interface Listener {
        fun dataTypePickerDialogFragmentOnSelectDataType(dataType: DayRecordDataType)
    }

    var listener: Listener? = null

    /**
     * The listener is dropped on detach, so the fragment keeps no reference to a host that has
     * gone.
     */
    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = AppContext.shared

        val pickerDataTypeList = arrayOf(
                DayRecordDataType.BLOOD_PRESSURE,
                DayRecordDataType.PULSE,
                DayRecordDataType.WEIGHT)
        // The names must stay in the same order as pickerDataTypeList, because the dialog reports
        // the tapped row as an index into that array.
        val nameList = arrayOf<CharSequence>(
                DayRecordDataType.BLOOD_PRESSURE.getResourceString(context),
                DayRecordDataType.PULSE.getResourceString(context),
                DayRecordDataType.WEIGHT.getResourceString(context))

        // Requires the fragment to be attached; otherwise activity is null and this line throws.
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        builder.setItems(nameList) { _, which ->
            listener?.dataTypePickerDialogFragmentOnSelectDataType(pickerDataTypeList[which])
        }

        return builder.create()
    }
}
