/*
 * Binds the dayrecord_editor_weight_view layout, a LinearLayout root with a unit label and a
 * weight button. inflate builds the tree and calls bind. bind finds both children by id and
 * returns a binding, or throws naming the first id it could not find.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;

public final class DayrecordEditorWeightViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView unitLabel;

  @NonNull
  public final Button weightButton;

  private DayrecordEditorWeightViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView unitLabel, @NonNull Button weightButton) {
    this.rootView = rootView;
    this.unitLabel = unitLabel;
    this.weightButton = weightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayrecordEditorWeightViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayrecordEditorWeightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for its LayoutParams; attaching is left to the addView call that
    // follows.
    View root = inflater.inflate(R.layout.dayrecord_editor_weight_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayrecordEditorWeightViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // unitLabel is searched for before weightButton, so when both are absent the error reports
    // only unitLabel's id.
    missingId: {
      id = R.id.unitLabel;
      TextView unitLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitLabel == null) {
        break missingId;
      }

      id = R.id.weightButton;
      Button weightButton = ViewBindings.findChildViewById(rootView, id);
      if (weightButton == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast requires a LinearLayout root.
      return new DayrecordEditorWeightViewBinding((LinearLayout) rootView, unitLabel,
          weightButton);
    }
    // Turns the int id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
