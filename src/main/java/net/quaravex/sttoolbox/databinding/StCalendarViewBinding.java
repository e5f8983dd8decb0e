/*
 * Binds the st_calendar_view layout, a LinearLayout root holding six WeekRowView rows. inflate
 * builds the tree, and bind resolves week1View through week6View by ID in that order. Exactly six
 * rows are bound, so a layout with fewer rows cannot be bound at all: the first missing row stops
 * binding with a NullPointerException that names it.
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
import net.quaravex.sttoolbox.view.calendarview.WeekRowView;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StCalendarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six row fields are separate rather than an array, so code that walks the rows must list
   * them by name.
   */
  @NonNull
  public final WeekRowView week1View;

  @NonNull
  public final WeekRowView week2View;

  @NonNull
  public final WeekRowView week3View;

  @NonNull
  public final WeekRowView week4View;

  @NonNull
  public final WeekRowView week5View;

  @NonNull
  public final WeekRowView week6View;

  /**
   * Argument order matches the lookup order in bind, week1 through week6, after the root.
   */
  private StCalendarViewBinding(@NonNull LinearLayout rootView, @NonNull WeekRowView week1View,
      @NonNull WeekRowView week2View, @NonNull WeekRowView week3View,
      @NonNull WeekRowView week4View, @NonNull WeekRowView week5View,
      @NonNull WeekRowView week6View) {
    this.rootView = rootView;
    this.week1View = week1View;
    this.week2View = week2View;
    this.week3View = week3View;
    this.week4View = week4View;
    this.week5View = week5View;
    this.week6View = week6View;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached, so bind always receives the
    // LinearLayout root itself.
    View root = inflater.inflate(R.layout.st_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StCalendarViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id advances with each lookup; if week4View is absent, the block exits with id equal to
    // R.id.week4View, and weeks five and six are never searched.
    missingId: {
      id = R.id.week1View;
      WeekRowView week1View = ViewBindings.findChildViewById(rootView, id);
      if (week1View == null) {
        break missingId;
      }

      id = R.id.week2View;
      WeekRowView week2View = ViewBindings.findChildViewById(rootView, id);
      if (week2View == null) {
        break missingId;
      }

      id = R.id.week3View;
      WeekRowView week3View = ViewBindings.findChildViewById(rootView, id);
      if (week3View == null) {
        break missingId;
      }

      id = R.id.week4View;
      WeekRowView week4View = ViewBindings.findChildViewById(rootView, id);
      if (week4View == null) {
        break missingId;
      }

      id = R.id.week5View;
      WeekRowView week5View = ViewBindings.findChildViewById(rootView, id);
      if (week5View == null) {
        break missingId;
      }

      id = R.id.week6View;
      WeekRowView week6View = ViewBindings.findChildViewById(rootView, id);
      if (week6View == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the layout root is some other
      // ViewGroup.
      return new StCalendarViewBinding((LinearLayout) rootView, week1View, week2View, week3View,
          week4View, week5View, week6View);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
