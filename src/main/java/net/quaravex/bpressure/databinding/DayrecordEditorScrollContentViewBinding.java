/*
 * Gives typed access to the dayrecord_editor_scroll_content_view layout, a LinearLayout root. It
 * holds three BPValuesView slots (morning, daytime, night), a WeightView, a MemoView, a delete
 * button and the recrodDateButton. inflate builds the tree and passes its root to bind. bind looks
 * up all seven children by id in a fixed order and either returns a binding built from them or
 * throws at the first absent one.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.bpressure.activity.dayrecordeditor.BPValuesView;
import net.quaravex.bpressure.activity.dayrecordeditor.MemoView;
import net.quaravex.bpressure.activity.dayrecordeditor.WeightView;

public final class DayrecordEditorScrollContentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The morning, daytime and night fields share the type BPValuesView, so only their ids tell them
   * apart.
   */
  @NonNull
  public final BPValuesView daytimeBPValuesView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final MemoView memoView;

  @NonNull
  public final BPValuesView morningBPValuesView;

  @NonNull
  public final BPValuesView nightBPValuesView;

  @NonNull
  public final Button recrodDateButton;

  @NonNull
  public final WeightView weightView;

  /**
   * Private; bind fills all seven fields at once, so a caller never sees a partly bound instance.
   */
  private DayrecordEditorScrollContentViewBinding(@NonNull LinearLayout rootView,
      @NonNull BPValuesView daytimeBPValuesView, @NonNull Button deleteButton,
      @NonNull MemoView memoView, @NonNull BPValuesView morningBPValuesView,
      @NonNull BPValuesView nightBPValuesView, @NonNull Button recrodDateButton,
      @NonNull WeightView weightView) {
    this.rootView = rootView;
    this.daytimeBPValuesView = daytimeBPValuesView;
    this.deleteButton = deleteButton;
    this.memoView = memoView;
    this.morningBPValuesView = morningBPValuesView;
    this.nightBPValuesView = nightBPValuesView;
    this.recrodDateButton = recrodDateButton;
    this.weightView = weightView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayrecordEditorScrollContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayrecordEditorScrollContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching keeps the parent's layout rules for the root;
    // attaching happens through the addView below.
    View root = inflater.inflate(R.layout.dayrecord_editor_scroll_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayrecordEditorScrollContentViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The first null ends the block with id naming that view. For example, if memoView is missing,
    // daytimeBPValuesView and deleteButton are found, id becomes R.id.memoView, the last four
    // lookups never run, and the error names memoView.
    missingId: {
      id = R.id.daytimeBPValuesView;
      BPValuesView daytimeBPValuesView = ViewBindings.findChildViewById(rootView, id);
      if (daytimeBPValuesView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.memoView;
      MemoView memoView = ViewBindings.findChildViewById(rootView, id);
      if (memoView == null) {
        break missingId;
      }

      id = R.id.morningBPValuesView;
      BPValuesView morningBPValuesView = ViewBindings.findChildViewById(rootView, id);
      if (morningBPValuesView == null) {
        break missingId;
      }

      id = R.id.nightBPValuesView;
      // A wrong id on one of the three BPValuesView lookups would not fail here, since the type
      // still matches; it would just put that view into the wrong field.
      BPValuesView nightBPValuesView = ViewBindings.findChildViewById(rootView, id);
      if (nightBPValuesView == null) {
        break missingId;
      }

      id = R.id.recrodDateButton;
      Button recrodDateButton = ViewBindings.findChildViewById(rootView, id);
      if (recrodDateButton == null) {
        break missingId;
      }

      id = R.id.weightView;
      WeightView weightView = ViewBindings.findChildViewById(rootView, id);
      if (weightView == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout, or the cast throws ClassCastException.
      return new DayrecordEditorScrollContentViewBinding((LinearLayout) rootView,
          daytimeBPValuesView, deleteButton, memoView, morningBPValuesView, nightBPValuesView,
          recrodDateButton, weightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
