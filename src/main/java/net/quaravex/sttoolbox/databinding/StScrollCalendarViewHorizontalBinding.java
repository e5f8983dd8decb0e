/*
 * Wraps a layout whose LinearLayout root holds a single androidx ViewPager. Both inflate overloads
 * create the tree and call bind. bind looks up the ViewPager by id and passes it to the private
 * constructor, or throws if it is absent. The binding stores only these two final references.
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
import androidx.viewpager.widget.ViewPager;

import net.quaravex.sttoolbox.R;

public final class StScrollCalendarViewHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances exist only after bind has found the ViewPager.
   */
  private StScrollCalendarViewHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StScrollCalendarViewHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StScrollCalendarViewHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is this layout's top view. A non-null
    // parent only shapes its layout params, and when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.st_scroll_calendar_view_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StScrollCalendarViewHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With one lookup, a failure always reports the viewPager id.
    missingId: {
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; another type throws ClassCastException at this cast.
      return new StScrollCalendarViewHorizontalBinding((LinearLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
