/*
 * Binds the st_ad_mob_adaptive_banner_view layout to typed fields: a container FrameLayout, two
 * LinearLayouts and a LoadingView under a FrameLayout root. inflate inflates the layout and passes
 * the root to bind, which looks each view up by ID in a fixed order and stops at the first one
 * missing. The resulting object is immutable, so binding a different view tree needs a new bind
 * call.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;
import net.quaravex.sttoolbox.view.general.LoadingView;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StAdMobAdaptiveBannerViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the ViewBinding entry point for placing the
   * tree on screen.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout stAdContainerView;

  @NonNull
  public final LinearLayout stAdContentView;

  @NonNull
  public final LinearLayout stAdWrapView;

  @NonNull
  public final LoadingView stLoadingView;

  private StAdMobAdaptiveBannerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout stAdContainerView, @NonNull LinearLayout stAdContentView,
      @NonNull LinearLayout stAdWrapView, @NonNull LoadingView stLoadingView) {
    this.rootView = rootView;
    this.stAdContainerView = stAdContainerView;
    this.stAdContentView = stAdContentView;
    this.stAdWrapView = stAdWrapView;
    this.stLoadingView = stLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StAdMobAdaptiveBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StAdMobAdaptiveBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params suited to the
    // parent's type; addView then attaches it with those params.
    View root = inflater.inflate(R.layout.st_ad_mob_adaptive_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StAdMobAdaptiveBannerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If, say, st_adWrapView is missing, id is left at R.id.st_adWrapView and the later lookups
    // are skipped, so the message names only that first missing view.
    missingId: {
      id = R.id.st_adContainerView;
      FrameLayout stAdContainerView = ViewBindings.findChildViewById(rootView, id);
      if (stAdContainerView == null) {
        break missingId;
      }

      id = R.id.st_adContentView;
      LinearLayout stAdContentView = ViewBindings.findChildViewById(rootView, id);
      if (stAdContentView == null) {
        break missingId;
      }

      id = R.id.st_adWrapView;
      LinearLayout stAdWrapView = ViewBindings.findChildViewById(rootView, id);
      if (stAdWrapView == null) {
        break missingId;
      }

      id = R.id.st_loadingView;
      LoadingView stLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (stLoadingView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose top view has another type fails here
      // with ClassCastException.
      return new StAdMobAdaptiveBannerViewBinding((FrameLayout) rootView, stAdContainerView,
          stAdContentView, stAdWrapView, stLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
