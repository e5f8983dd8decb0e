/*
 * Asks the user to confirm watching a reward movie that removes ads. The OK or Cancel choice goes
 * to a Listener that the caller sets after constructing the dialog.
 */
package net.quaravex.bpressure.fragment.other

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R

class ConfirmRewardAdDialogFragment : DialogFragment() {

    interface Listener {
        fun onClick(ok: Boolean)
    }

    /**
     * Cleared in onDetach. Both buttons call it with ?., so a click after detaching reaches no
     * one.
     */
    var listener : Listener? = null

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Strings come from the app-wide context, while the builder is given the activity.
        val ctx = AppContext.shared

        val builder = AlertDialog.Builder(requireActivity())
        // Number of days ads stay removed after watching the reward movie
        val message = String.format(ctx.getString(R.string.message_ShowRewardMovieToRemoveAdsFormat), 30)
        builder.setMessage(message)
        builder.setPositiveButton(ctx.getString(android.R.string.ok)) { _, _ ->
            listener?.onClick(true)
        }
        builder.setNegativeButton(ctx.getString(android.R.string.cancel)) { _, _ ->
            listener?.onClick(false)
        }
        return builder.create()
    }

}
