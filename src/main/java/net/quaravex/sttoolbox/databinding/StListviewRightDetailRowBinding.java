/*
 * Wraps the st_listview_right_detail_row layout: inflate builds the tree under a FrameLayout root,
 * and bind finds its two TextViews by ID. bind returns a holder for both, or throws if either is
 * absent.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StListviewRightDetailRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView stDetailTextLabel;

  @NonNull
  public final TextView stTextLabel;

  private StListviewRightDetailRowBinding(@NonNull FrameLayout rootView,
      @NonNull TextView stDetailTextLabel, @NonNull TextView stTextLabel) {
    this.rootView = rootView;
    this.stDetailTextLabel = stDetailTextLabel;
    this.stTextLabel = stTextLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StListviewRightDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StListviewRightDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it only supplies layout params here; this call does not attach the
    // root.
    View root = inflater.inflate(R.layout.st_listview_right_detail_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StListviewRightDetailRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // st_detailTextLabel is checked before st_textLabel, so if both are absent the error names
      // st_detailTextLabel.
      id = R.id.st_detailTextLabel;
      TextView stDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (stDetailTextLabel == null) {
        break missingId;
      }

      id = R.id.st_textLabel;
      TextView stTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (stTextLabel == null) {
        break missingId;
      }

      return new StListviewRightDetailRowBinding((FrameLayout) rootView, stDetailTextLabel,
          stTextLabel);
    }
    // Builds the message from the resource name of the ID whose lookup failed: for example, the
    // second lookup's ID when only st_textLabel is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
