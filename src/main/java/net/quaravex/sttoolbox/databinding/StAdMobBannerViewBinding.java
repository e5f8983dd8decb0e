/*
 * Binds the st_ad_mob_banner_view layout, a FrameLayout root holding one DefaultView; inflate
 * creates the tree and bind fetches that view by ID, so a binding exists only when st_defaultView
 * is present.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;
import net.quaravex.sttoolbox.admob.DefaultView;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StAdMobBannerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as DefaultView, so the view declared under st_defaultView must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DefaultView stDefaultView;

  private StAdMobBannerViewBinding(@NonNull FrameLayout rootView,
      @NonNull DefaultView stDefaultView) {
    this.rootView = rootView;
    this.stDefaultView = stDefaultView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StAdMobBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StAdMobBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.st_ad_mob_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StAdMobBannerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.st_defaultView;
      DefaultView stDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (stDefaultView == null) {
        break missingId;
      }

      return new StAdMobBannerViewBinding((FrameLayout) rootView, stDefaultView);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
