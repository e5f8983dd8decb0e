/*
 * Binds the setting_notification_preference_dialog layout: a LinearLayout root containing one
 * TimePicker, exposed as a public field. inflate builds the tree and passes it to bind. bind
 * either returns a binding with the picker set or throws a NullPointerException naming the missing
 * timePicker id.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;

public final class SettingNotificationPreferenceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimePicker timePicker;

  private SettingNotificationPreferenceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingNotificationPreferenceDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingNotificationPreferenceDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root for bind; the later addView does the attaching,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_notification_preference_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingNotificationPreferenceDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new SettingNotificationPreferenceDialogBinding((LinearLayout) rootView, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
