/*
 * Wraps a layout whose FrameLayout root holds a second FrameLayout and an EditText. The inflate
 * overloads build the tree and pass the root to bind. bind looks up both children by id and
 * constructs the binding, or throws naming the first missing id. Both stContentBGView and rootView
 * are FrameLayouts, but they are separate fields: one comes from the id lookup and the other is
 * the root itself.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StTextPadViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout stContentBGView;

  @NonNull
  public final EditText stEditText;

  /**
   * Private, so instances come only from bind, with both children already resolved.
   */
  private StTextPadViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout stContentBGView, @NonNull EditText stEditText) {
    this.rootView = rootView;
    this.stContentBGView = stContentBGView;
    this.stEditText = stEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StTextPadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StTextPadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view. A non-null parent supplies layout
    // params, and when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.st_text_pad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StTextPadViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // stContentBGView is checked before stEditText, so when both are missing only st_contentBGView
    // is named.
    missingId: {
      id = R.id.st_contentBGView;
      FrameLayout stContentBGView = ViewBindings.findChildViewById(rootView, id);
      if (stContentBGView == null) {
        break missingId;
      }

      id = R.id.st_editText;
      EditText stEditText = ViewBindings.findChildViewById(rootView, id);
      if (stEditText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type throws ClassCastException.
      return new StTextPadViewBinding((FrameLayout) rootView, stContentBGView, stEditText);
    }
    // Turns the id of the failed lookup into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
