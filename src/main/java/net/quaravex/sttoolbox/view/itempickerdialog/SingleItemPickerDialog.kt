/*
 * A dialog fragment that shows a list of strings on a NumberPicker wheel and reports either the
 * chosen row index or a cancel to a listener. newInstance packs the title and items into the
 * fragment's arguments bundle, and onCreateDialog reads them back, inflates the picker layout and
 * wires the OK and Cancel buttons. The listener is a plain field that the caller must set. While
 * it is null, both buttons only close the dialog.
 */
package net.quaravex.sttoolbox.view.itempickerdialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker

import net.quaravex.sttoolbox.R

class SingleItemPickerDialog: DialogFragment() {
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ITEMS = "items"

        /**
         * The list is turned into an array because that is the form Bundle stores, and
         * onCreateDialog reads it back under the same key.
         */
        fun newInstance(title: String, items: List<String>): SingleItemPickerDialog {
            val dialog = SingleItemPickerDialog()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putStringArray(ARG_ITEMS, items.toTypedArray())
            dialog.arguments = args

            return dialog
        }
    }


    /**
     * This is not kept in the arguments, so a fragment created again by the system starts with it
     * null until the caller assigns it again.
     */
    var listener: SingleItemPickerDialogListener? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity.layoutInflater

        val dialogView = inflater.inflate(R.layout.st_single_item_picker_dialog, null, false)
        val picker = dialogView.findViewById<NumberPicker>(R.id.picker)

        val builder = AlertDialog.Builder(activity)

        arguments?.let {
            builder.setTitle(it.getString(ARG_TITLE))
            val items = it.getStringArray(ARG_ITEMS)
            picker.minValue = 0
            // An empty list has no row to pick: the picker is hidden and OK reports a cancel.
            if (items!!.isEmpty()) {
                picker.visibility = View.GONE
            } else {
                // For three items this gives min 0 and max 2, so the picker's value is directly an
                // index into items.
                picker.maxValue = items.size - 1
                picker.displayedValues = items
            }
        }

        builder.setPositiveButton(getString(android.R.string.ok), object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The index is reported as shown on the wheel; for example, choosing the third
                // label sends 2.
                if (picker.visibility == View.GONE) listener?.onCancel() else listener?.onSelectItem(picker.value)
            }
        })

        builder.setNegativeButton(getString(android.R.string.cancel), object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                listener?.onCancel()
            }
        })


        builder.setView(dialogView)

        return builder.create()
    }
}
