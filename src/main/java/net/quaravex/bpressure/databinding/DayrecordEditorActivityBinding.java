/*
 * Gives typed access to the dayrecord_editor_activity layout, whose root is a FrameLayout. It
 * holds a date picker, a DayRecordDialogView, a decimal keypad, a save button, a
 * DayRecordEditorScrollContentView and a toolbar frame. The inflate overloads build the tree and
 * pass its root to bind, which looks up the six children in a fixed order. bind returns a binding
 * only when all six are found, and otherwise throws an exception naming the first missing id.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordDialogView;
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorScrollContentView;
import net.quaravex.sttoolbox.view.keypad.DecimalKeypadView;
import net.quaravex.sttoolbox.view.keypad.OverlapDatePicker;

public final class DayrecordEditorActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OverlapDatePicker datePicker;

  @NonNull
  public final DayRecordDialogView dayRecordDialogView;

  @NonNull
  public final DecimalKeypadView numberPadView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final DayRecordEditorScrollContentView scrollContentView;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Private, so bind is the only way to get an instance; every field is set once here and never
   * changes.
   */
  private DayrecordEditorActivityBinding(@NonNull FrameLayout rootView,
      @NonNull OverlapDatePicker datePicker, @NonNull DayRecordDialogView dayRecordDialogView,
      @NonNull DecimalKeypadView numberPadView, @NonNull Button saveButton,
      @NonNull DayRecordEditorScrollContentView scrollContentView,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.dayRecordDialogView = dayRecordDialogView;
    this.numberPadView = numberPadView;
    this.saveButton = saveButton;
    this.scrollContentView = scrollContentView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayrecordEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayrecordEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent while passing false keeps the parent's layout rules for the
    // root's attributes but leaves adding it to the parent to the step below.
    View root = inflater.inflate(R.layout.dayrecord_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayrecordEditorActivityBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The lookups run in the order listed and the block is left at the first null. For example, if
    // saveButton is absent, datePicker, dayRecordDialogView and numberPadView are already found,
    // id holds R.id.saveButton, scrollContentView and toolbar are skipped, and the exception names
    // saveButton.
    missingId: {
      id = R.id.datePicker;
      // findChildViewById casts its result to the variable's type, so a view with this id but of
      // another class throws ClassCastException here rather than returning null.
      OverlapDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dayRecordDialogView;
      DayRecordDialogView dayRecordDialogView = ViewBindings.findChildViewById(rootView, id);
      if (dayRecordDialogView == null) {
        break missingId;
      }

      id = R.id.numberPadView;
      DecimalKeypadView numberPadView = ViewBindings.findChildViewById(rootView, id);
      if (numberPadView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollContentView;
      DayRecordEditorScrollContentView scrollContentView = ViewBindings.findChildViewById(rootView, id);
      if (scrollContentView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the inflated root to be a FrameLayout; any other root class makes this cast
      // throw.
      return new DayrecordEditorActivityBinding((FrameLayout) rootView, datePicker,
          dayRecordDialogView, numberPadView, saveButton, scrollContentView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
