/*
 * Wraps the bpcalendar_day_footer_view layout, a LinearLayout holding three image views for
 * daytime, morning and night. The inflate overloads inflate the layout and hand its root to bind.
 * bind requires all three children and fails on the first one that is missing. The instance keeps
 * fixed references to the root and the three children.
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

public final class BpcalendarDayFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView daytimeDotView;

  @NonNull
  public final ImageView morningDotView;

  @NonNull
  public final ImageView nightDotView;

  /**
   * Private, so instances are built only by bind after each of the three lookups has succeeded.
   */
  private BpcalendarDayFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView daytimeDotView, @NonNull ImageView morningDotView,
      @NonNull ImageView nightDotView) {
    this.rootView = rootView;
    this.daytimeDotView = daytimeDotView;
    this.morningDotView = morningDotView;
    this.nightDotView = nightDotView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpcalendarDayFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpcalendarDayFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from returning parent, so bind receives the footer's own
    // LinearLayout. When attachToParent is true, the root is added to parent explicitly
    // afterwards.
    View root = inflater.inflate(R.layout.bpcalendar_day_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpcalendarDayFooterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order daytime, morning, night, and id is overwritten before each one. If
    // morningDotView and nightDotView are both absent, the exception names morningDotView.
    missingId: {
      id = R.id.daytimeDotView;
      ImageView daytimeDotView = ViewBindings.findChildViewById(rootView, id);
      if (daytimeDotView == null) {
        break missingId;
      }

      id = R.id.morningDotView;
      ImageView morningDotView = ViewBindings.findChildViewById(rootView, id);
      if (morningDotView == null) {
        break missingId;
      }

      id = R.id.nightDotView;
      ImageView nightDotView = ViewBindings.findChildViewById(rootView, id);
      if (nightDotView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // a different type.
      return new BpcalendarDayFooterViewBinding((LinearLayout) rootView, daytimeDotView,
          morningDotView, nightDotView);
    }
    // Reached only through a break, so id holds the first missing child; its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
