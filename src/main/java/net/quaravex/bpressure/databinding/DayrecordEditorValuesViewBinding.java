/*
 * Binds the dayrecord_editor_values_view layout: a LinearLayout root holding three BPValueView
 * entries (high, low and pulse) and an ImageView. inflate creates the tree and hands it to bind.
 * bind looks up the four children by id, stops at the first one missing and throws, and otherwise
 * builds the binding.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.bpressure.activity.dayrecordeditor.BPValueView;

public final class DayrecordEditorValuesViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * highBPView, lowBPView and pulseView have the same type, so bind can only keep them apart by
   * their ids.
   */
  @NonNull
  public final BPValueView highBPView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final BPValueView lowBPView;

  @NonNull
  public final BPValueView pulseView;

  private DayrecordEditorValuesViewBinding(@NonNull LinearLayout rootView,
      @NonNull BPValueView highBPView, @NonNull ImageView imageView,
      @NonNull BPValueView lowBPView, @NonNull BPValueView pulseView) {
    this.rootView = rootView;
    this.highBPView = highBPView;
    this.imageView = imageView;
    this.lowBPView = lowBPView;
    this.pulseView = pulseView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayrecordEditorValuesViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayrecordEditorValuesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent would fail on the addView below, because the parent
    // is not checked.
    View root = inflater.inflate(R.layout.dayrecord_editor_values_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayrecordEditorValuesViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The search order is high, image, low, pulse. For example, if lowBPView is absent, id holds
    // R.id.lowBPView when the block is left, pulseView is never looked up, and that id is the one
    // reported.
    missingId: {
      id = R.id.highBPView;
      BPValueView highBPView = ViewBindings.findChildViewById(rootView, id);
      if (highBPView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lowBPView;
      BPValueView lowBPView = ViewBindings.findChildViewById(rootView, id);
      if (lowBPView == null) {
        break missingId;
      }

      id = R.id.pulseView;
      BPValueView pulseView = ViewBindings.findChildViewById(rootView, id);
      if (pulseView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DayrecordEditorValuesViewBinding((LinearLayout) rootView, highBPView, imageView,
          lowBPView, pulseView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
