/*
 * Wraps the st_overlap_time_picker layout: inflate builds the tree under a FrameLayout root, and
 * bind finds eleven views by ID (eight Buttons, a LinearLayout, a TimePicker and a TextView) and
 * keeps public final references to each. Lookups run in a fixed order and stop at the first absent
 * view. The exception then names that view, so every holder has all eleven.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StOverlapTimePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button currentTimeButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button minute00Button;

  @NonNull
  public final Button minute15Button;

  @NonNull
  public final Button minute30Button;

  @NonNull
  public final Button minute45Button;

  @NonNull
  public final LinearLayout stContentBGView;

  @NonNull
  public final Button stOverlapButton;

  @NonNull
  public final TimePicker stTimePicker;

  @NonNull
  public final TextView titleView;

  /**
   * Private; only bind calls it, after confirming each argument is non-null.
   */
  private StOverlapTimePickerBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull Button currentTimeButton, @NonNull Button doneButton,
      @NonNull Button minute00Button, @NonNull Button minute15Button,
      @NonNull Button minute30Button, @NonNull Button minute45Button,
      @NonNull LinearLayout stContentBGView, @NonNull Button stOverlapButton,
      @NonNull TimePicker stTimePicker, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.currentTimeButton = currentTimeButton;
    this.doneButton = doneButton;
    this.minute00Button = minute00Button;
    this.minute15Button = minute15Button;
    this.minute30Button = minute30Button;
    this.minute45Button = minute45Button;
    this.stContentBGView = stContentBGView;
    this.stOverlapButton = stOverlapButton;
    this.stTimePicker = stTimePicker;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StOverlapTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root has no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StOverlapTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can give the root layout params that match that
    // container; attaching is left to the next step.
    View root = inflater.inflate(R.layout.st_overlap_time_picker, parent, false);
    if (attachToParent) {
      // Adding the view here keeps the binding on the new root, since inflate with attach true
      // returns the parent. A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StOverlapTimePickerBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it is the ID of the first missing
    // view.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.currentTimeButton;
      Button currentTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The four minute buttons are checked in the order 00, 15, 30, 45; if minute15Button and
      // minute45Button are both absent, the error names minute15Button.
      id = R.id.minute00Button;
      Button minute00Button = ViewBindings.findChildViewById(rootView, id);
      if (minute00Button == null) {
        break missingId;
      }

      id = R.id.minute15Button;
      Button minute15Button = ViewBindings.findChildViewById(rootView, id);
      if (minute15Button == null) {
        break missingId;
      }

      id = R.id.minute30Button;
      Button minute30Button = ViewBindings.findChildViewById(rootView, id);
      if (minute30Button == null) {
        break missingId;
      }

      id = R.id.minute45Button;
      Button minute45Button = ViewBindings.findChildViewById(rootView, id);
      if (minute45Button == null) {
        break missingId;
      }

      id = R.id.st_contentBGView;
      LinearLayout stContentBGView = ViewBindings.findChildViewById(rootView, id);
      if (stContentBGView == null) {
        break missingId;
      }

      id = R.id.st_overlapButton;
      Button stOverlapButton = ViewBindings.findChildViewById(rootView, id);
      if (stOverlapButton == null) {
        break missingId;
      }

      // The TimePicker is checked second to last, so it is reported only when every earlier view
      // was found.
      id = R.id.st_timePicker;
      TimePicker stTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (stTimePicker == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new StOverlapTimePickerBinding((FrameLayout) rootView, cancelButton, currentTimeButton,
          doneButton, minute00Button, minute15Button, minute30Button, minute45Button,
          stContentBGView, stOverlapButton, stTimePicker, titleView);
    }
    // Converts the failed ID to its package:type/entry resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
