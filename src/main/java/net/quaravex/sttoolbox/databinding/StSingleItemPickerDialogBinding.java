/*
 * Wraps a layout whose FrameLayout root holds one NumberPicker. The inflate overloads create the
 * tree and pass its root to bind. bind locates the picker by id and hands both views to the
 * private constructor, or throws naming the id if it is missing. The two stored references are
 * final.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StSingleItemPickerDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker picker;

  /**
   * Private, so every instance has been checked by bind to hold a non-null picker.
   */
  private StSingleItemPickerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker picker) {
    this.rootView = rootView;
    this.picker = picker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StSingleItemPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StSingleItemPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's own FrameLayout. A non-null parent only
    // supplies its layout params, and addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.st_single_item_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StSingleItemPickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With a single lookup, the message can only name the picker id.
    missingId: {
      id = R.id.picker;
      NumberPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted bindings, this cast expects a FrameLayout root and throws
      // ClassCastException for any other type.
      return new StSingleItemPickerDialogBinding((FrameLayout) rootView, picker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
