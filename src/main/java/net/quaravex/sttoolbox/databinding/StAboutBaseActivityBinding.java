/*
 * Wraps the views of the st_about_base_activity layout. inflate builds the view tree and hands its
 * root to bind, which looks up the app name label, icon and version label by resource ID and keeps
 * them, with the ConstraintLayout root, in final fields. A binding is built only when every
 * required view was found, so callers can use the fields without null checks.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

@SuppressWarnings("AnnotationAttributeNameCanBeElided")
public final class StAboutBaseActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appNameLabel;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView versionLabel;

  private StAboutBaseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appNameLabel, @NonNull ImageView iconView,
      @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.appNameLabel = appNameLabel;
    this.iconView = iconView;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StAboutBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StAboutBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params generated for that parent, but attaching
    // is left false and done by addView below; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.st_about_base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StAboutBaseActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the ID being looked up, so when a lookup fails and the block is left,
    // getResourceName below reports exactly that view; for example, a missing iconView gives a
    // message naming R.id.iconView.
    missingId: {
      id = R.id.appNameLabel;
      TextView appNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (appNameLabel == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.versionLabel;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new StAboutBaseActivityBinding((ConstraintLayout) rootView, appNameLabel, iconView,
          versionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
