/*
 * Binds the dayrecord_editor_memo_view layout, a LinearLayout root holding one TextView for the
 * memo. bind performs a single lookup and throws at once if it fails, so a binding always has a
 * non-null memoTextView.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;

public final class DayrecordEditorMemoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView memoTextView;

  private DayrecordEditorMemoViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView memoTextView) {
    this.rootView = rootView;
    this.memoTextView = memoTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayrecordEditorMemoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds the root to a container later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayrecordEditorMemoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its LayoutParams here; the root is added by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.dayrecord_editor_memo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayrecordEditorMemoViewBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if replaces the labeled block, and id is already the
    // value to report when the lookup returns null.
    int id = R.id.memoTextView;
    TextView memoTextView = ViewBindings.findChildViewById(rootView, id);
    if (memoTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when memoTextView was found. The cast requires the root to be a LinearLayout.
    return new DayrecordEditorMemoViewBinding((LinearLayout) rootView, memoTextView);
  }
}
