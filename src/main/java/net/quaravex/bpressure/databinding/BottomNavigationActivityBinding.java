/*
 * Wraps the bottom_navigation_activity layout so callers reach its content frame and bottom
 * navigation bar through typed fields. Both inflate overloads inflate the layout and pass the root
 * to bind. bind finds each required child by id and builds the instance. bind can also be called
 * on a root that was inflated elsewhere.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.quaravex.bpressure.R;

public final class BottomNavigationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final BottomNavigationView navigationView;

  /**
   * Private, so every instance comes from bind, which has already checked that every view passed
   * here exists.
   */
  private BottomNavigationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentView, @NonNull BottomNavigationView navigationView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout parameters. With
    // true it would return parent, and bind would then search and cast the parent instead of the
    // layout's own root, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.bottom_navigation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before checking, so a break leaves id naming the view that was not
    // found. With both views missing, the message names contentView, the first one checked.
    missingId: {
      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new BottomNavigationActivityBinding((ConstraintLayout) rootView, contentView,
          navigationView);
    }
    // getResourceName turns the int id into a readable name such as
    // net.quaravex.bpressure:id/navigationView for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
