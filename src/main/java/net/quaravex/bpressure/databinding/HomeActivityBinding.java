/*
 * Gives typed access to the home_activity layout, a LinearLayout root. It holds a toolbar frame,
 * calendar and list image buttons, create and today buttons, and a LinearLayout content area. Both
 * inflate overloads end in bind, which looks up the six children by id in a fixed order. bind
 * returns a binding only when all six exist, and otherwise throws naming the first id it could not
 * find.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton calendarButton;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final Button createButton;

  @NonNull
  public final ImageButton listButton;

  @NonNull
  public final Button todayButton;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * Private; bind is the only caller and runs it only after every lookup has returned non-null.
   */
  private HomeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton calendarButton, @NonNull LinearLayout contentView,
      @NonNull Button createButton, @NonNull ImageButton listButton, @NonNull Button todayButton,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.contentView = contentView;
    this.createButton = createButton;
    this.listButton = listButton;
    this.todayButton = todayButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The block is left at the first null with id still naming that view. For example, if
    // createButton is absent, calendarButton and contentView are already found, id holds
    // R.id.createButton, the last three lookups are skipped, and that name goes into the message.
    missingId: {
      id = R.id.calendarButton;
      ImageButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.contentView;
      // contentView is a LinearLayout, so a view with this id of any other class makes the generic
      // lookup throw ClassCastException instead of returning null.
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.createButton;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.listButton;
      ImageButton listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.todayButton;
      Button todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new HomeActivityBinding((LinearLayout) rootView, calendarButton, contentView,
          createButton, listButton, todayButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
