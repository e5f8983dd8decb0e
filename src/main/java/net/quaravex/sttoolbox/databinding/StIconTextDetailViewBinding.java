/*
 * Wraps the st_icon_text_detail_view layout, whose root is a LinearLayout: inflate builds the tree
 * and passes the root to bind, which finds two TextViews and an ImageView by ID and keeps typed
 * references to them.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StIconTextDetailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stDetailTextLabel;

  @NonNull
  public final ImageView stIconView;

  @NonNull
  public final TextView stTextLabel;

  private StIconTextDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stDetailTextLabel, @NonNull ImageView stIconView,
      @NonNull TextView stTextLabel) {
    this.rootView = rootView;
    this.stDetailTextLabel = stDetailTextLabel;
    this.stIconView = stIconView;
    this.stTextLabel = stTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StIconTextDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StIconTextDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root itself; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.st_icon_text_detail_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StIconTextDetailViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.st_detailTextLabel;
      // ViewBindings.findChildViewById searches below rootView and skips rootView itself, so the
      // root cannot satisfy any of these IDs.
      TextView stDetailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (stDetailTextLabel == null) {
        break missingId;
      }

      id = R.id.st_iconView;
      ImageView stIconView = ViewBindings.findChildViewById(rootView, id);
      if (stIconView == null) {
        break missingId;
      }

      id = R.id.st_textLabel;
      TextView stTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (stTextLabel == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new StIconTextDetailViewBinding((LinearLayout) rootView, stDetailTextLabel, stIconView,
          stTextLabel);
    }
    // id still holds the ID of the failed lookup, so the exception names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
