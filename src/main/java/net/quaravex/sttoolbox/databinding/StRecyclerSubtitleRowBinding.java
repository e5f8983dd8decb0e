/*
 * Wraps a layout whose LinearLayout root holds two TextViews, detailTextLabel and textLabel. The
 * inflate overloads build the tree and pass its root to bind. bind finds both labels by id and
 * hands them, with the root, to the private constructor. The resulting binding only holds these
 * fixed references and adds no behaviour beyond getRoot.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StRecyclerSubtitleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailTextLabel;

  @NonNull
  public final TextView textLabel;

  /**
   * Private, so construction goes through bind, which guarantees neither label is null.
   */
  private StRecyclerSubtitleRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailTextLabel, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.detailTextLabel = detailTextLabel;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StRecyclerSubtitleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; placing the root in a container is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StRecyclerSubtitleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view. A non-null parent only provides
    // layout params, and attaching, when requested, is done by addView below on a parent that must
    // not be null.
    View root = inflater.inflate(R.layout.st_recycler_subtitle_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StRecyclerSubtitleRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookup order fixes which id a failure reports: detailTextLabel wins over textLabel when
    // both are absent.
    missingId: {
      id = R.id.detailTextLabel;
      TextView detailTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailTextLabel == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise it throws ClassCastException.
      return new StRecyclerSubtitleRowBinding((LinearLayout) rootView, detailTextLabel, textLabel);
    }
    // At this point id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
