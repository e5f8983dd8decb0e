/*
 * Binds the st_calendar_week_header_view layout, a LinearLayout root with one TextView per
 * weekday. inflate builds the tree, and bind finds the seven labels by ID, then passes them to the
 * constructor. Fields, constructor parameters and lookups all follow the alphabetical order of the
 * day names (friday, monday, saturday, sunday, thursday, tuesday, wednesday), not calendar order,
 * so callers must pick each day by name. A missing label stops binding with a NullPointerException
 * naming it.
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

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StCalendarWeekHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the seven day fields is a TextView; the binding only holds references, and setting
   * text or style is left to callers.
   */
  @NonNull
  public final TextView fridayTextView;

  @NonNull
  public final TextView mondayTextView;

  @NonNull
  public final TextView saturdayTextView;

  @NonNull
  public final TextView sundayTextView;

  @NonNull
  public final TextView thursdayTextView;

  @NonNull
  public final TextView tuesdayTextView;

  @NonNull
  public final TextView wednesdayTextView;

  /**
   * Parameter order is alphabetical by day name; swapping two arguments in the call would still
   * compile, because all of them share the TextView type.
   */
  private StCalendarWeekHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fridayTextView, @NonNull TextView mondayTextView,
      @NonNull TextView saturdayTextView, @NonNull TextView sundayTextView,
      @NonNull TextView thursdayTextView, @NonNull TextView tuesdayTextView,
      @NonNull TextView wednesdayTextView) {
    this.rootView = rootView;
    this.fridayTextView = fridayTextView;
    this.mondayTextView = mondayTextView;
    this.saturdayTextView = saturdayTextView;
    this.sundayTextView = sundayTextView;
    this.thursdayTextView = thursdayTextView;
    this.tuesdayTextView = tuesdayTextView;
    this.wednesdayTextView = wednesdayTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StCalendarWeekHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached, and its layout params come only from
    // what the caller later supplies.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StCalendarWeekHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and handled by addView, so the return value is always this binding
    // around the inflated root.
    View root = inflater.inflate(R.layout.st_calendar_week_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StCalendarWeekHeaderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run from friday first to wednesday last; with both monday and sunday missing, only
    // monday is reported, since the block exits at the first null.
    missingId: {
      id = R.id.fridayTextView;
      TextView fridayTextView = ViewBindings.findChildViewById(rootView, id);
      if (fridayTextView == null) {
        break missingId;
      }

      id = R.id.mondayTextView;
      TextView mondayTextView = ViewBindings.findChildViewById(rootView, id);
      if (mondayTextView == null) {
        break missingId;
      }

      id = R.id.saturdayTextView;
      TextView saturdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayTextView == null) {
        break missingId;
      }

      id = R.id.sundayTextView;
      TextView sundayTextView = ViewBindings.findChildViewById(rootView, id);
      if (sundayTextView == null) {
        break missingId;
      }

      id = R.id.thursdayTextView;
      TextView thursdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayTextView == null) {
        break missingId;
      }

      id = R.id.tuesdayTextView;
      TextView tuesdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayTextView == null) {
        break missingId;
      }

      id = R.id.wednesdayTextView;
      TextView wednesdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayTextView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type.
      return new StCalendarWeekHeaderViewBinding((LinearLayout) rootView, fridayTextView,
          mondayTextView, saturdayTextView, sundayTextView, thursdayTextView, tuesdayTextView,
          wednesdayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
