/*
 * Wraps a layout whose LinearLayout root holds one VerticalViewPager. The inflate overloads build
 * the tree and call bind. bind finds the VerticalViewPager by id and hands it to the private
 * constructor, or throws with its resource name if it is missing. Both references are final and
 * exposed as they were found.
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
import net.quaravex.sttoolbox.view.general.VerticalViewPager;

public final class StScrollCalendarViewVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalViewPager viewPager;

  /**
   * Private, so the only route to an instance is bind, after the pager lookup succeeded.
   */
  private StScrollCalendarViewVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StScrollCalendarViewVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StScrollCalendarViewVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root stays the layout's own top view. A non-null parent gives
    // the root its layout params, and attachToParent true requires a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.st_scroll_calendar_view_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StScrollCalendarViewVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Only the viewPager id can be reported here, since it is the sole lookup.
    missingId: {
      id = R.id.viewPager;
      // The found view must be a VerticalViewPager; a view of another class under this id makes
      // the assignment throw ClassCastException.
      VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new StScrollCalendarViewVerticalBinding((LinearLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
