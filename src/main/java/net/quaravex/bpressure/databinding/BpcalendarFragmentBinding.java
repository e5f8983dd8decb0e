/*
 * Wraps the bpcalendar_fragment layout, whose FrameLayout root holds a SimpleNavigationView, a
 * ScrollCalendarView and an OverlapYearMonthPicker from the sttoolbox view packages. The inflate
 * overloads inflate the layout, optionally add it to a parent, and delegate to bind. bind locates
 * the three children by id, checking them in a fixed order. bind either returns a complete binding
 * or throws on the first child it cannot find.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.sttoolbox.view.calendarview.ScrollCalendarView;
import net.quaravex.sttoolbox.view.calendarview.SimpleNavigationView;
import net.quaravex.sttoolbox.view.keypad.OverlapYearMonthPicker;

public final class BpcalendarFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleNavigationView navigationView;

  @NonNull
  public final ScrollCalendarView scrollCalendarView;

  @NonNull
  public final OverlapYearMonthPicker yearMonthPicker;

  /**
   * Only reachable from bind, so a constructed binding never holds a missing view.
   */
  private BpcalendarFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleNavigationView navigationView,
      @NonNull ScrollCalendarView scrollCalendarView,
      @NonNull OverlapYearMonthPicker yearMonthPicker) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.scrollCalendarView = scrollCalendarView;
    this.yearMonthPicker = yearMonthPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpcalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpcalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is false even when attachToParent is true. That way
    // the returned view is this layout's root and not parent, which bind needs for its lookups and
    // its cast.
    View root = inflater.inflate(R.layout.bpcalendar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpcalendarFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump past the return with id still set to the id it
    // was searching for. The checks run navigationView, scrollCalendarView, yearMonthPicker, so
    // that is the priority when several are missing.
    missingId: {
      id = R.id.navigationView;
      SimpleNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.scrollCalendarView;
      ScrollCalendarView scrollCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (scrollCalendarView == null) {
        break missingId;
      }

      id = R.id.yearMonthPicker;
      OverlapYearMonthPicker yearMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthPicker == null) {
        break missingId;
      }

      // Assumes the layout's root element is a FrameLayout; otherwise this cast throws
      // ClassCastException.
      return new BpcalendarFragmentBinding((FrameLayout) rootView, navigationView,
          scrollCalendarView, yearMonthPicker);
    }
    // Converts the numeric id to its package:id/name form so the NullPointerException says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
