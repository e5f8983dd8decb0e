/*
 * Wraps the bplist_bpvalues_view layout, a LinearLayout with an icon and three value labels. Each
 * value label (high, low, pulse) is paired with a unit label. The inflate overloads inflate the
 * layout and hand its root to bind. bind checks all seven children in a fixed order and builds the
 * instance only when each one is present. getRoot returns the LinearLayout, so the binding can be
 * placed into a parent or returned wherever a ViewBinding is expected.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;

public final class BplistBpvaluesViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Value and unit text sit in separate TextViews, so the number and its unit can be set and
   * styled independently for each of high, low and pulse.
   */
  @NonNull
  public final TextView highLabel;

  @NonNull
  public final TextView highUnitLabel;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView lowLabel;

  @NonNull
  public final TextView lowUnitLabel;

  @NonNull
  public final TextView pulseLabel;

  @NonNull
  public final TextView pulseUnitLabel;

  /**
   * Private constructor reached only from bind; it stores the seven looked-up views and the root
   * without further checks.
   */
  private BplistBpvaluesViewBinding(@NonNull LinearLayout rootView, @NonNull TextView highLabel,
      @NonNull TextView highUnitLabel, @NonNull ImageView iconView, @NonNull TextView lowLabel,
      @NonNull TextView lowUnitLabel, @NonNull TextView pulseLabel,
      @NonNull TextView pulseUnitLabel) {
    this.rootView = rootView;
    this.highLabel = highLabel;
    this.highUnitLabel = highUnitLabel;
    this.iconView = iconView;
    this.lowLabel = lowLabel;
    this.lowUnitLabel = lowUnitLabel;
    this.pulseLabel = pulseLabel;
    this.pulseUnitLabel = pulseUnitLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BplistBpvaluesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BplistBpvaluesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred by passing false, which keeps the returned view equal to the layout's
    // LinearLayout root rather than parent. The following addView performs the attach when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bplist_bpvalues_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BplistBpvaluesViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run highLabel, highUnitLabel, iconView, lowLabel, lowUnitLabel, pulseLabel,
    // pulseUnitLabel, alphabetical by id. A break stops at the first gap, so with iconView and
    // pulseLabel missing the message names iconView.
    missingId: {
      id = R.id.highLabel;
      TextView highLabel = ViewBindings.findChildViewById(rootView, id);
      if (highLabel == null) {
        break missingId;
      }

      id = R.id.highUnitLabel;
      TextView highUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (highUnitLabel == null) {
        break missingId;
      }

      // iconView is the only ImageView among the seven children; an id on a TextView here would
      // fail with a cast error on assignment.
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.lowLabel;
      TextView lowLabel = ViewBindings.findChildViewById(rootView, id);
      if (lowLabel == null) {
        break missingId;
      }

      id = R.id.lowUnitLabel;
      TextView lowUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (lowUnitLabel == null) {
        break missingId;
      }

      id = R.id.pulseLabel;
      TextView pulseLabel = ViewBindings.findChildViewById(rootView, id);
      if (pulseLabel == null) {
        break missingId;
      }

      id = R.id.pulseUnitLabel;
      TextView pulseUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (pulseUnitLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, matching the type returned by
      // getRoot.
      return new BplistBpvaluesViewBinding((LinearLayout) rootView, highLabel, highUnitLabel,
          iconView, lowLabel, lowUnitLabel, pulseLabel, pulseUnitLabel);
    }
    // The id left by the break is turned into its resource name, giving a message such as Missing
    // required view with ID: net.quaravex.bpressure:id/lowLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
