/*
 * Binds the dayrecord_editor_bpvalue_view layout: a LinearLayout root with a unit label and a
 * value button. inflate builds the tree and calls bind. bind finds both children by id and either
 * returns a binding holding them or throws, naming the first id it failed to find.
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

public final class DayrecordEditorBpvalueViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView unitLabel;

  @NonNull
  public final Button valueButton;

  private DayrecordEditorBpvalueViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView unitLabel, @NonNull Button valueButton) {
    this.rootView = rootView;
    this.unitLabel = unitLabel;
    this.valueButton = valueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayrecordEditorBpvalueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayrecordEditorBpvalueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView means attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.dayrecord_editor_bpvalue_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayrecordEditorBpvalueViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // unitLabel is searched for first, so if both views are missing, id still holds R.id.unitLabel
    // and the error names unitLabel alone.
    missingId: {
      id = R.id.unitLabel;
      TextView unitLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitLabel == null) {
        break missingId;
      }

      id = R.id.valueButton;
      Button valueButton = ViewBindings.findChildViewById(rootView, id);
      if (valueButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DayrecordEditorBpvalueViewBinding((LinearLayout) rootView, unitLabel,
          valueButton);
    }
    // The int id becomes its resource name here so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
