/*
 * Builds AlertDialogs whose message is a string resource ID or a plain string, and whose button
 * labels are resource IDs. OK dialogs have one positive button that runs an optional callback.
 * Confirm dialogs add a negative button and send each button's click to a ConfirmListener method.
 * Dialogs are returned created but not shown, so the caller must show them.
 */
package net.quaravex.sttoolbox.dialog

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

object AlertDialogFactory {

    fun createOKDialog(context: Context, messageResId: Int, okResId: Int, onClickOK: (() -> Unit)? = null): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(okResId, {
                    // Both lambda parameters are ignored. With a null onClickOK, the button still
                    // closes the dialog, since AlertDialog buttons dismiss by default.
                    _: DialogInterface, _: Int -> onClickOK?.invoke()
                })
                .create()

    }

    fun createOKDialog(context: Context, message: String, okResId: Int, onClickOK: (() -> Unit)? = null): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okResId, {
                    _: DialogInterface, _: Int -> onClickOK?.invoke()
                })
                .create()
    }

    fun createConfirmDialog(context: Context, messageResId: Int, okResId: Int, cancelResId: Int, listener: ConfirmListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(okResId, {
                    _: DialogInterface, _: Int -> listener.onClickOK()
                })
                .setNegativeButton(cancelResId, {
                    _: DialogInterface, _: Int -> listener.onClickCancel()
                })
                .create()
    }

    fun createConfirmDialog(context: Context, message: String, okResId: Int, cancelResId: Int, listener: ConfirmListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okResId, {
                    _: DialogInterface, _: Int -> listener.onClickOK()
                })
                .setNegativeButton(cancelResId, {
                    _: DialogInterface, _: Int -> listener.onClickCancel()
                })
                .create()
    }

    /**
     * onClickCancel runs only from the negative button. Closing the dialog by back press or an
     * outside touch calls neither method.
     */
    interface ConfirmListener {
        fun onClickCancel()

        fun onClickOK()
    }
}
