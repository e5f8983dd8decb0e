/*
 * Callbacks through which SingleItemPickerDialog reports a cancel or the chosen item's index.
 */
package net.quaravex.sttoolbox.view.itempickerdialog

interface SingleItemPickerDialogListener {
    fun onCancel()
    fun onSelectItem(index: Int)
}
