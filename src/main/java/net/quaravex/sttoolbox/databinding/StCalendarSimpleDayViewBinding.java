/*
 * Binds the st_calendar_simple_day_view layout: a LinearLayout root holding a CircleView, the date
 * TextView and a footer LinearLayout. inflate builds the tree, and bind resolves the three
 * children by ID in the order circle, date, footer. Any missing child stops binding with a
 * NullPointerException naming it, so every field of a constructed binding refers to a real view.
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
import net.quaravex.sttoolbox.view.general.CircleView;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StCalendarSimpleDayViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final TextView dateTextView;

  /**
   * Declared as LinearLayout, so the layout's footerView must be a LinearLayout, or the assignment
   * in bind fails.
   */
  @NonNull
  public final LinearLayout footerView;

  private StCalendarSimpleDayViewBinding(@NonNull LinearLayout rootView,
      @NonNull CircleView circleView, @NonNull TextView dateTextView,
      @NonNull LinearLayout footerView) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.dateTextView = dateTextView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StCalendarSimpleDayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StCalendarSimpleDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than the inflater, so the returned root is the
    // inflated LinearLayout itself and not the parent.
    View root = inflater.inflate(R.layout.st_calendar_simple_day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StCalendarSimpleDayViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block is left with break as soon as one lookup returns null, which skips the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.circleView;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.footerView;
      LinearLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; a different root type throws ClassCastException here.
      return new StCalendarSimpleDayViewBinding((LinearLayout) rootView, circleView, dateTextView,
          footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
