/*
 * Wraps the st_navigation_bar layout: inflate builds the tree under a FrameLayout root, and bind
 * finds three ImageButtons and a TextView by ID. bind returns a holder for them, or throws on the
 * first one that is absent.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StNavigationBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton stDebugButton;

  @NonNull
  public final ImageButton stLeftButton;

  @NonNull
  public final ImageButton stRightButton;

  @NonNull
  public final TextView stTitleView;

  /**
   * Private, so a holder exists only once bind has found every view.
   */
  private StNavigationBarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton stDebugButton, @NonNull ImageButton stLeftButton,
      @NonNull ImageButton stRightButton, @NonNull TextView stTitleView) {
    this.rootView = rootView;
    this.stDebugButton = stDebugButton;
    this.stLeftButton = stLeftButton;
    this.stRightButton = stRightButton;
    this.stTitleView = stTitleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.st_navigation_bar, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single exit for all four checks: each null result breaks to the
    // throw below, and only a full pass reaches the return.
    missingId: {
      id = R.id.st_debugButton;
      ImageButton stDebugButton = ViewBindings.findChildViewById(rootView, id);
      if (stDebugButton == null) {
        break missingId;
      }

      id = R.id.st_leftButton;
      ImageButton stLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (stLeftButton == null) {
        break missingId;
      }

      id = R.id.st_rightButton;
      ImageButton stRightButton = ViewBindings.findChildViewById(rootView, id);
      if (stRightButton == null) {
        break missingId;
      }

      id = R.id.st_titleView;
      // This is the last lookup; if it fails, id holds R.id.st_titleView and the message names
      // that view.
      TextView stTitleView = ViewBindings.findChildViewById(rootView, id);
      if (stTitleView == null) {
        break missingId;
      }

      return new StNavigationBarBinding((FrameLayout) rootView, stDebugButton, stLeftButton,
          stRightButton, stTitleView);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
