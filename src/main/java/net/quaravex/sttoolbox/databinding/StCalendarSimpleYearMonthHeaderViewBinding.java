/*
 * Binds the st_calendar_simple_year_month_header_view layout, a ConstraintLayout root holding two
 * ImageButtons and one Button. inflate builds the tree, and bind resolves the next, previous and
 * year-month buttons by ID in that order, throwing NullPointerException for the first one absent.
 * The binding only holds references; listeners and labels are set by whoever uses the fields.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StCalendarSimpleYearMonthHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both month buttons are ImageButtons, while yearMonthButton is a plain Button; the layout's
   * views must match these types, or bind fails at the assignment.
   */
  @NonNull
  public final ImageButton nextMonthButton;

  @NonNull
  public final ImageButton previousMonthButton;

  @NonNull
  public final Button yearMonthButton;

  private StCalendarSimpleYearMonthHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton nextMonthButton, @NonNull ImageButton previousMonthButton,
      @NonNull Button yearMonthButton) {
    this.rootView = rootView;
    this.nextMonthButton = nextMonthButton;
    this.previousMonthButton = previousMonthButton;
    this.yearMonthButton = yearMonthButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StCalendarSimpleYearMonthHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StCalendarSimpleYearMonthHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root parent-specific layout params; addView
    // below then attaches it, and the method returns the binding rather than the parent.
    View root = inflater.inflate(R.layout.st_calendar_simple_year_month_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StCalendarSimpleYearMonthHeaderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.nextMonthButton;
      ImageButton nextMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthButton == null) {
        break missingId;
      }

      id = R.id.previousMonthButton;
      ImageButton previousMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (previousMonthButton == null) {
        break missingId;
      }

      id = R.id.yearMonthButton;
      Button yearMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthButton == null) {
        break missingId;
      }

      return new StCalendarSimpleYearMonthHeaderViewBinding((ConstraintLayout) rootView,
          nextMonthButton, previousMonthButton, yearMonthButton);
    }
    // Reached only via break, with id still holding the failed lookup, for example
    // R.id.previousMonthButton when the next button was found but the previous one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
