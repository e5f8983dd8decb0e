/*
 * Wraps the st_overlap_date_picker layout: inflate builds the tree under a FrameLayout root, and
 * bind finds eight views by ID (five Buttons, a LinearLayout, a DatePicker and a TextView) and
 * keeps public final references to them. Lookups run in a fixed order and stop at the first absent
 * view, which is reported by resource name in a NullPointerException, so a holder is never built
 * with a view missing.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StOverlapDatePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button firstDayOfMonthButton;

  @NonNull
  public final Button lastDayOfMonthButton;

  @NonNull
  public final LinearLayout stContentBGView;

  @NonNull
  public final DatePicker stDatePicker;

  @NonNull
  public final Button stOverlapButton;

  @NonNull
  public final TextView titleView;

  /**
   * Private; bind is the sole caller and passes views it has already checked for null.
   */
  private StOverlapDatePickerBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull Button doneButton,
      @NonNull Button firstDayOfMonthButton, @NonNull Button lastDayOfMonthButton,
      @NonNull LinearLayout stContentBGView, @NonNull DatePicker stDatePicker,
      @NonNull Button stOverlapButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.firstDayOfMonthButton = firstDayOfMonthButton;
    this.lastDayOfMonthButton = lastDayOfMonthButton;
    this.stContentBGView = stContentBGView;
    this.stDatePicker = stDatePicker;
    this.stOverlapButton = stOverlapButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StOverlapDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StOverlapDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root; parent, when given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.st_overlap_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StOverlapDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Checks follow field order, so if both cancelButton and titleView are absent, the error names
    // cancelButton.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.firstDayOfMonthButton;
      Button firstDayOfMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (firstDayOfMonthButton == null) {
        break missingId;
      }

      id = R.id.lastDayOfMonthButton;
      Button lastDayOfMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (lastDayOfMonthButton == null) {
        break missingId;
      }

      id = R.id.st_contentBGView;
      LinearLayout stContentBGView = ViewBindings.findChildViewById(rootView, id);
      if (stContentBGView == null) {
        break missingId;
      }

      id = R.id.st_datePicker;
      // The local's declared type fixes the type of the generic lookup result, so a view of
      // another class under this ID throws ClassCastException at this assignment.
      DatePicker stDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (stDatePicker == null) {
        break missingId;
      }

      id = R.id.st_overlapButton;
      Button stOverlapButton = ViewBindings.findChildViewById(rootView, id);
      if (stOverlapButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; casting the root fails if the layout's root
      // is not a FrameLayout.
      return new StOverlapDatePickerBinding((FrameLayout) rootView, cancelButton, doneButton,
          firstDayOfMonthButton, lastDayOfMonthButton, stContentBGView, stDatePicker,
          stOverlapButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
