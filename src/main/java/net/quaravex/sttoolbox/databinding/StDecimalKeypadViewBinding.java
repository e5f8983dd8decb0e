/*
 * Wraps the st_decimal_keypad_view layout: inflate builds the tree and passes its root to bind,
 * which looks up seven required child views by ID and stores them as public final references next
 * to the root. Lookups run in a fixed order and stop at the first absent view, so a binding is
 * only built when all seven are present.
 */
package net.quaravex.sttoolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.sttoolbox.R;

public final class StDecimalKeypadViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final LinearLayout stContentBGView;

  @NonNull
  public final TextView stDecimalLabel;

  @NonNull
  public final GridView stGridView;

  @NonNull
  public final Button stOverlapButton;

  @NonNull
  public final TextView stPrefixLabel;

  @NonNull
  public final TextView stSuffixLabel;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private StDecimalKeypadViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull LinearLayout stContentBGView,
      @NonNull TextView stDecimalLabel, @NonNull GridView stGridView,
      @NonNull Button stOverlapButton, @NonNull TextView stPrefixLabel,
      @NonNull TextView stSuffixLabel) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.stContentBGView = stContentBGView;
    this.stDecimalLabel = stDecimalLabel;
    this.stGridView = stGridView;
    this.stOverlapButton = stOverlapButton;
    this.stPrefixLabel = stPrefixLabel;
    this.stSuffixLabel = stSuffixLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StDecimalKeypadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StDecimalKeypadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from that parent without adding the root to it.
    View root = inflater.inflate(R.layout.st_decimal_keypad_view, parent, false);
    if (attachToParent) {
      // Added manually because inflating with attach true would return the parent rather than the
      // new root that bind needs; parent must be non-null in this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StDecimalKeypadViewBinding bind(@NonNull View rootView) {
    // id is set to each ID before its lookup, so after a break it names the view that was missing.
    int id;
    // Each null lookup breaks out of this labelled block, skips the constructor and falls through
    // to the throw below. When several views are absent, only the first in this order is reported:
    // a missing st_decimalLabel is named even if st_gridView is also absent.
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.st_contentBGView;
      LinearLayout stContentBGView = ViewBindings.findChildViewById(rootView, id);
      if (stContentBGView == null) {
        break missingId;
      }

      id = R.id.st_decimalLabel;
      TextView stDecimalLabel = ViewBindings.findChildViewById(rootView, id);
      if (stDecimalLabel == null) {
        break missingId;
      }

      id = R.id.st_gridView;
      GridView stGridView = ViewBindings.findChildViewById(rootView, id);
      if (stGridView == null) {
        break missingId;
      }

      id = R.id.st_overlapButton;
      Button stOverlapButton = ViewBindings.findChildViewById(rootView, id);
      if (stOverlapButton == null) {
        break missingId;
      }

      id = R.id.st_prefixLabel;
      TextView stPrefixLabel = ViewBindings.findChildViewById(rootView, id);
      if (stPrefixLabel == null) {
        break missingId;
      }

      id = R.id.st_suffixLabel;
      TextView stSuffixLabel = ViewBindings.findChildViewById(rootView, id);
      if (stSuffixLabel == null) {
        break missingId;
      }

      return new StDecimalKeypadViewBinding((FrameLayout) rootView, adViewContainer,
          stContentBGView, stDecimalLabel, stGridView, stOverlapButton, stPrefixLabel,
          stSuffixLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
