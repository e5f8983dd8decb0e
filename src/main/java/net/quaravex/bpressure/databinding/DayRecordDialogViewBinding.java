/*
 * Gives typed access to the views of the day_record_dialog_view layout, whose root is a
 * FrameLayout. The views are an ad area (a wrapper, an ad container, a loading container and a
 * loading view), a message label and an OK button. Both inflate overloads build the tree and hand
 * its root to bind. bind finds each child by id and either fills the final fields through the
 * private constructor or throws at the first view it cannot find.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.sttoolbox.view.general.LoadingView;

public final class DayRecordDialogViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainerView;

  @NonNull
  public final FrameLayout adLoadingContainerView;

  @NonNull
  public final LoadingView adLoadingView;

  @NonNull
  public final LinearLayout adWrapperView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final Button okButton;

  /**
   * Only bind calls this, and only after all six lookups return non-null, so no field of a built
   * binding is null.
   */
  private DayRecordDialogViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainerView, @NonNull FrameLayout adLoadingContainerView,
      @NonNull LoadingView adLoadingView, @NonNull LinearLayout adWrapperView,
      @NonNull TextView messageLabel, @NonNull Button okButton) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.adLoadingContainerView = adLoadingContainerView;
    this.adLoadingView = adLoadingView;
    this.adWrapperView = adWrapperView;
    this.messageLabel = messageLabel;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayRecordDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayRecordDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes are read with the parent's
    // LayoutParams. Attaching is done by hand below, so calling with attachToParent true and a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.day_record_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayRecordDialogViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found. For example, if messageLabel is absent, the first four lookups succeed, okButton is
    // never searched for, and the error names messageLabel.
    missingId: {
      id = R.id.adContainerView;
      FrameLayout adContainerView = ViewBindings.findChildViewById(rootView, id);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.adLoadingContainerView;
      FrameLayout adLoadingContainerView = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingContainerView == null) {
        break missingId;
      }

      id = R.id.adLoadingView;
      LoadingView adLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingView == null) {
        break missingId;
      }

      id = R.id.adWrapperView;
      LinearLayout adWrapperView = ViewBindings.findChildViewById(rootView, id);
      if (adWrapperView == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new DayRecordDialogViewBinding((FrameLayout) rootView, adContainerView,
          adLoadingContainerView, adLoadingView, adWrapperView, messageLabel, okButton);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
