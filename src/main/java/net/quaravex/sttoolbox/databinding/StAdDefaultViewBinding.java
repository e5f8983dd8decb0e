/*
 * Binds the st_ad_default_view layout, whose FrameLayout root holds one required Button,
 * st_messageButton; inflate inflates the layout and passes its root to bind, which fails with
 * NullPointerException if that button is absent.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StAdDefaultViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button stMessageButton;

  private StAdDefaultViewBinding(@NonNull FrameLayout rootView, @NonNull Button stMessageButton) {
    this.rootView = rootView;
    this.stMessageButton = stMessageButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StAdDefaultViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StAdDefaultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView so one path serves both cases; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.st_ad_default_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StAdDefaultViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.st_messageButton;
      Button stMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (stMessageButton == null) {
        break missingId;
      }

      return new StAdDefaultViewBinding((FrameLayout) rootView, stMessageButton);
    }
    // Reached only through the break, when id is R.id.st_messageButton; the resource name makes
    // the exception message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
