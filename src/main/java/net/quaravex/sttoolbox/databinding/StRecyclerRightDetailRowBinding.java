/*
 * Wraps a layout whose LinearLayout root holds two TextViews, detailTextLabel and textLabel.
 * inflate creates the tree and forwards the root to bind. bind resolves both labels by id and
 * builds the binding through the private constructor, or throws naming the first label it could
 * not find. No reference changes after construction.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StRecyclerRightDetailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailTextLabel;

  @NonNull
  public final TextView textLabel;

  /**
   * Private, so every instance comes from bind with both labels already found.
   */
  private StRecyclerRightDetailRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailTextLabel, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.detailTextLabel = detailTextLabel;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StRecyclerRightDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form uses no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StRecyclerRightDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches afterwards only when asked. A non-null parent here
    // just supplies the root's layout params, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.st_recycler_right_detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StRecyclerRightDetailRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // detailTextLabel is checked first, so if both labels are missing the message names
    // detailTextLabel, not textLabel.
    missingId: {
      id = R.id.detailTextLabel;
      TextView detailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTextLabel == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new StRecyclerRightDetailRowBinding((LinearLayout) rootView, detailTextLabel,
          textLabel);
    }
    // Converts the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
