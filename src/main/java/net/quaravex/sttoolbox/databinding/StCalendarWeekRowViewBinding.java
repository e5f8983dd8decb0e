/*
 * Binds the st_calendar_week_row_view layout, a LinearLayout root holding seven LinearLayout day
 * containers. inflate builds the tree, and bind resolves the containers by ID in alphabetical
 * day-name order, friday through wednesday, matching the field and constructor order. Every
 * container must be present: the first one missing stops binding with a NullPointerException whose
 * message names its ID.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StCalendarWeekRowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each day slot is a LinearLayout; the binding sets nothing inside it.
   */
  @NonNull
  public final LinearLayout fridayView;

  @NonNull
  public final LinearLayout mondayView;

  @NonNull
  public final LinearLayout saturdayView;

  @NonNull
  public final LinearLayout sundayView;

  @NonNull
  public final LinearLayout thursdayView;

  @NonNull
  public final LinearLayout tuesdayView;

  @NonNull
  public final LinearLayout wednesdayView;

  /**
   * All eight arguments share the LinearLayout type, so the compiler cannot catch swapped days;
   * the order must match the assignments below and the call in bind.
   */
  private StCalendarWeekRowViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fridayView, @NonNull LinearLayout mondayView,
      @NonNull LinearLayout saturdayView, @NonNull LinearLayout sundayView,
      @NonNull LinearLayout thursdayView, @NonNull LinearLayout tuesdayView,
      @NonNull LinearLayout wednesdayView) {
    this.rootView = rootView;
    this.fridayView = fridayView;
    this.mondayView = mondayView;
    this.saturdayView = saturdayView;
    this.sundayView = sundayView;
    this.thursdayView = thursdayView;
    this.tuesdayView = tuesdayView;
    this.wednesdayView = wednesdayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StCalendarWeekRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StCalendarWeekRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to addView, so the
    // inflater returns the root rather than the parent.
    View root = inflater.inflate(R.layout.st_calendar_week_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StCalendarWeekRowViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the current lookup's ID; after a failed lookup, the break leaves the remaining days
    // unsearched and jumps to the error path with id unchanged, for example R.id.sundayView if
    // only sunday is missing.
    missingId: {
      id = R.id.fridayView;
      LinearLayout fridayView = ViewBindings.findChildViewById(rootView, id);
      if (fridayView == null) {
        break missingId;
      }

      id = R.id.mondayView;
      LinearLayout mondayView = ViewBindings.findChildViewById(rootView, id);
      if (mondayView == null) {
        break missingId;
      }

      id = R.id.saturdayView;
      LinearLayout saturdayView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayView == null) {
        break missingId;
      }

      id = R.id.sundayView;
      LinearLayout sundayView = ViewBindings.findChildViewById(rootView, id);
      if (sundayView == null) {
        break missingId;
      }

      id = R.id.thursdayView;
      LinearLayout thursdayView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayView == null) {
        break missingId;
      }

      id = R.id.tuesdayView;
      LinearLayout tuesdayView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayView == null) {
        break missingId;
      }

      id = R.id.wednesdayView;
      LinearLayout wednesdayView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayView == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a layout root of a different type fails here
      // with ClassCastException.
      return new StCalendarWeekRowViewBinding((LinearLayout) rootView, fridayView, mondayView,
          saturdayView, sundayView, thursdayView, tuesdayView, wednesdayView);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
