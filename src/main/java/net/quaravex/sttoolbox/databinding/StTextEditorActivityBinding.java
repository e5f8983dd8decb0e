/*
 * Wraps a layout whose LinearLayout root holds a Button, an EditText and a TextView. The inflate
 * overloads build the tree and hand the root to bind. bind resolves the three children by id, in
 * field order, and passes them to the private constructor. If any one is missing, it throws
 * instead and names the first id it could not find. The fields are final and hold the views
 * exactly as found.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StTextEditorActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button stDoneButton;

  @NonNull
  public final EditText stEditText;

  @NonNull
  public final TextView stTextLengthView;

  /**
   * Private, so instances are made only by bind, after all three lookups have returned non-null
   * views.
   */
  private StTextEditorActivityBinding(@NonNull LinearLayout rootView, @NonNull Button stDoneButton,
      @NonNull EditText stEditText, @NonNull TextView stTextLengthView) {
    this.rootView = rootView;
    this.stDoneButton = stDoneButton;
    this.stEditText = stEditText;
    this.stTextLengthView = stTextLengthView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StTextEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StTextEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so root is the layout's top LinearLayout rather than the parent.
    // A non-null parent supplies layout params, and attaching happens through addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.st_text_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent when bind runs, so a missing child throws after the attach has
    // taken place.
    return bind(root);
  }

  @NonNull
  public static StTextEditorActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order is stDoneButton, stEditText, stTextLengthView. For example, if stEditText and
    // stTextLengthView are both absent, id stops at R.id.st_editText and that name is reported.
    missingId: {
      id = R.id.st_doneButton;
      Button stDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (stDoneButton == null) {
        break missingId;
      }

      id = R.id.st_editText;
      EditText stEditText = ViewBindings.findChildViewById(rootView, id);
      if (stEditText == null) {
        break missingId;
      }

      id = R.id.st_textLengthView;
      TextView stTextLengthView = ViewBindings.findChildViewById(rootView, id);
      if (stTextLengthView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires a LinearLayout root and
      // throws ClassCastException otherwise.
      return new StTextEditorActivityBinding((LinearLayout) rootView, stDoneButton, stEditText,
          stTextLengthView);
    }
    // id still identifies the failed lookup, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
