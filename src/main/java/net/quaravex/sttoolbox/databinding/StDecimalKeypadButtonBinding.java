/*
 * Wraps the st_decimal_keypad_button layout: inflate builds the view tree and hands its root to
 * bind, which finds the one required Button by ID and returns an object holding it and the root.
 * If the Button is absent, bind throws instead of returning.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StDecimalKeypadButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button stButton;

  private StDecimalKeypadButtonBinding(@NonNull FrameLayout rootView, @NonNull Button stButton) {
    this.rootView = rootView;
    this.stButton = stButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StDecimalKeypadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StDecimalKeypadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.st_decimal_keypad_button, parent, false);
    if (attachToParent) {
      // The root is attached here rather than through inflate's own flag, because inflating with
      // attach true returns the parent, not the new root. parent must be non-null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StDecimalKeypadButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.st_button;
      Button stButton = ViewBindings.findChildViewById(rootView, id);
      if (stButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new StDecimalKeypadButtonBinding((FrameLayout) rootView, stButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
