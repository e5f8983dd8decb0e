/*
 * Wraps a layout whose LinearLayout root holds a CheckBox and a TextView. Either inflate overload
 * builds the tree and hands its root to bind, which resolves both children by id and passes them
 * to the private constructor. The fields are final, so the references stay the same for the life
 * of the binding.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StRecyclerCheckboxRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView textLabel;

  /**
   * Private, so the only way to get an instance is through bind, after both children have been
   * checked.
   */
  private StRecyclerCheckboxRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StRecyclerCheckboxRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StRecyclerCheckboxRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true, so root is the layout's top view
    // rather than the parent. The addView call below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.st_recycler_checkbox_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StRecyclerCheckboxRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // checkbox is looked up before textLabel, so when both are missing the exception names
    // checkbox.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new StRecyclerCheckboxRowBinding((LinearLayout) rootView, checkbox, textLabel);
    }
    // id holds the failed lookup's id here, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
