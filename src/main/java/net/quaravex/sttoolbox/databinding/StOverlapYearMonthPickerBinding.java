/*
 * Holds typed references to the views of one inflated layout: a FrameLayout root with five
 * Buttons, a LinearLayout, two NumberPickers and a TextView. Both inflate overloads build the view
 * tree and hand its root to bind. bind looks up each child by id and passes the results to the
 * private constructor, so every instance it returns has all nine child references set. Every field
 * is final, and the binding keeps no other state.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StOverlapYearMonthPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button currentYearMonthButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout stContentBGView;

  @NonNull
  public final NumberPicker stMonthPicker;

  @NonNull
  public final Button stOverlapButton;

  @NonNull
  public final NumberPicker stYearPicker;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind, after each child reference has been checked for
   * null.
   */
  private StOverlapYearMonthPickerBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull Button clearButton,
      @NonNull Button currentYearMonthButton, @NonNull Button doneButton,
      @NonNull LinearLayout stContentBGView, @NonNull NumberPicker stMonthPicker,
      @NonNull Button stOverlapButton, @NonNull NumberPicker stYearPicker,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearButton = clearButton;
    this.currentYearMonthButton = currentYearMonthButton;
    this.doneButton = doneButton;
    this.stContentBGView = stContentBGView;
    this.stMonthPicker = stMonthPicker;
    this.stOverlapButton = stOverlapButton;
    this.stYearPicker = stYearPicker;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StOverlapYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StOverlapYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, while still letting a non-null parent supply the root's layout
    // params. Attaching is a separate step below, so the View returned here is the layout's own
    // top view, not the parent.
    View root = inflater.inflate(R.layout.st_overlap_year_month_picker, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static StOverlapYearMonthPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks the ids in field order and stops at the first one that is not found. For example, if
    // both clearButton and titleView are absent, id is left at R.id.clearButton and only that name
    // is reported.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.currentYearMonthButton;
      Button currentYearMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (currentYearMonthButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.st_contentBGView;
      LinearLayout stContentBGView = ViewBindings.findChildViewById(rootView, id);
      if (stContentBGView == null) {
        break missingId;
      }

      id = R.id.st_monthPicker;
      NumberPicker stMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (stMonthPicker == null) {
        break missingId;
      }

      id = R.id.st_overlapButton;
      Button stOverlapButton = ViewBindings.findChildViewById(rootView, id);
      if (stOverlapButton == null) {
        break missingId;
      }

      id = R.id.st_yearPicker;
      NumberPicker stYearPicker = ViewBindings.findChildViewById(rootView, id);
      if (stYearPicker == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast needs the root to be a FrameLayout
      // and throws ClassCastException for any other type.
      return new StOverlapYearMonthPickerBinding((FrameLayout) rootView, cancelButton, clearButton,
          currentYearMonthButton, doneButton, stContentBGView, stMonthPicker, stOverlapButton,
          stYearPicker, titleView);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into a
    // readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
