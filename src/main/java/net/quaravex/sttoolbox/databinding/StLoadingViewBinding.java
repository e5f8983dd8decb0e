/*
 * Wraps the st_loading_view layout, whose root is a ConstraintLayout: inflate builds the tree, and
 * bind finds two TextViews, a ProgressBar and a Button by ID and returns a holder with public
 * final references to all four. The holder is constructed only inside bind after every lookup
 * succeeds; otherwise an exception names the missing ID.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stLoadingMessageLabel;

  @NonNull
  public final ProgressBar stProgressBar;

  @NonNull
  public final Button stReloadButton;

  @NonNull
  public final TextView stStopLoadingMessageLabel;

  /**
   * Private; the only caller is bind, which passes views it has already checked for null.
   */
  private StLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stLoadingMessageLabel, @NonNull ProgressBar stProgressBar,
      @NonNull Button stReloadButton, @NonNull TextView stStopLoadingMessageLabel) {
    this.rootView = rootView;
    this.stLoadingMessageLabel = stLoadingMessageLabel;
    this.stProgressBar = stProgressBar;
    this.stReloadButton = stReloadButton;
    this.stStopLoadingMessageLabel = stStopLoadingMessageLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.st_loading_view, parent, false);
    if (attachToParent) {
      // Done after inflating so the returned binding wraps the new root; inflating with attach
      // true would return the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order; the first null ends the block and leaves its ID in id.
      id = R.id.st_loadingMessageLabel;
      TextView stLoadingMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (stLoadingMessageLabel == null) {
        break missingId;
      }

      id = R.id.st_progressBar;
      ProgressBar stProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stProgressBar == null) {
        break missingId;
      }

      id = R.id.st_reloadButton;
      Button stReloadButton = ViewBindings.findChildViewById(rootView, id);
      if (stReloadButton == null) {
        break missingId;
      }

      id = R.id.st_stopLoadingMessageLabel;
      TextView stStopLoadingMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (stStopLoadingMessageLabel == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the layout's root is not a ConstraintLayout.
      return new StLoadingViewBinding((ConstraintLayout) rootView, stLoadingMessageLabel,
          stProgressBar, stReloadButton, stStopLoadingMessageLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning a binding with null fields, so the
    // @NonNull fields hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
