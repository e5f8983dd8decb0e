/*
 * Wraps the bplist_row_day_record_view layout, whose LinearLayout root holds a date label, three
 * BPValuesView children for morning, daytime and night, a left bar view and three weight labels.
 * The inflate overloads create the row from the layout and pass its root to bind, which resolves
 * all eight children by id before building the binding. The result gives each part of the row as a
 * typed field, so code filling a row sets values on these fields directly.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.bpressure.fragment.list.BPValuesView;

public final class BplistRowDayRecordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextView;

  /**
   * One BPValuesView per time of day; all three share the app's list-package class and differ only
   * by their layout id.
   */
  @NonNull
  public final BPValuesView daytimeBPValuesView;

  /**
   * Declared as plain View, so any view type under the leftBar id is accepted and no cast can fail
   * for it.
   */
  @NonNull
  public final View leftBar;

  @NonNull
  public final BPValuesView morningBPValuesView;

  @NonNull
  public final BPValuesView nightBPValuesView;

  /**
   * The weight value has its own label with separate prefix and suffix labels around it, so the
   * text before and after the number is held apart from the number.
   */
  @NonNull
  public final TextView weightLabel;

  @NonNull
  public final TextView weightPrefixLabel;

  @NonNull
  public final TextView weightSuffixLabel;

  /**
   * Receives the root and eight children in the alphabetical order of their ids, matching the
   * sequence in which bind looks them up.
   */
  private BplistRowDayRecordViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTextView, @NonNull BPValuesView daytimeBPValuesView,
      @NonNull View leftBar, @NonNull BPValuesView morningBPValuesView,
      @NonNull BPValuesView nightBPValuesView, @NonNull TextView weightLabel,
      @NonNull TextView weightPrefixLabel, @NonNull TextView weightSuffixLabel) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.daytimeBPValuesView = daytimeBPValuesView;
    this.leftBar = leftBar;
    this.morningBPValuesView = morningBPValuesView;
    this.nightBPValuesView = nightBPValuesView;
    this.weightLabel = weightLabel;
    this.weightPrefixLabel = weightPrefixLabel;
    this.weightSuffixLabel = weightSuffixLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BplistRowDayRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BplistRowDayRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the row's LinearLayout and not parent, which bind
    // needs for its lookups and cast. The explicit addView handles attachToParent.
    View root = inflater.inflate(R.layout.bplist_row_day_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BplistRowDayRecordViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow the order dateTextView, daytimeBPValuesView, leftBar, morningBPValuesView,
    // nightBPValuesView, weightLabel, weightPrefixLabel, weightSuffixLabel. With leftBar and
    // weightLabel both missing, the break leaves id at leftBar.
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.daytimeBPValuesView;
      BPValuesView daytimeBPValuesView = ViewBindings.findChildViewById(rootView, id);
      if (daytimeBPValuesView == null) {
        break missingId;
      }

      id = R.id.leftBar;
      View leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.morningBPValuesView;
      BPValuesView morningBPValuesView = ViewBindings.findChildViewById(rootView, id);
      if (morningBPValuesView == null) {
        break missingId;
      }

      id = R.id.nightBPValuesView;
      // Each BPValuesView lookup also requires the matching view to be a BPValuesView; a different
      // class under this id throws ClassCastException on assignment.
      BPValuesView nightBPValuesView = ViewBindings.findChildViewById(rootView, id);
      if (nightBPValuesView == null) {
        break missingId;
      }

      id = R.id.weightLabel;
      TextView weightLabel = ViewBindings.findChildViewById(rootView, id);
      if (weightLabel == null) {
        break missingId;
      }

      id = R.id.weightPrefixLabel;
      TextView weightPrefixLabel = ViewBindings.findChildViewById(rootView, id);
      if (weightPrefixLabel == null) {
        break missingId;
      }

      id = R.id.weightSuffixLabel;
      TextView weightSuffixLabel = ViewBindings.findChildViewById(rootView, id);
      if (weightSuffixLabel == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout; otherwise this cast fails once all eight children
      // have been located.
      return new BplistRowDayRecordViewBinding((LinearLayout) rootView, dateTextView,
          daytimeBPValuesView, leftBar, morningBPValuesView, nightBPValuesView, weightLabel,
          weightPrefixLabel, weightSuffixLabel);
    }
    // Reached only by breaking out of the block, so id names a child that was not found; its
    // resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
