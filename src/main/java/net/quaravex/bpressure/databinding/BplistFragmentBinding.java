/*
 * Wraps the bplist_fragment layout, a LinearLayout root holding a ConstraintLayout toolbar, a
 * create Button, a today Button, the app's BPListView and four ad-related views. Callers use an
 * inflate overload, which inflates the layout and calls bind, or call bind directly on an existing
 * root. bind looks up eight children by id and either returns a binding with all of them set or
 * throws naming the first one absent. Every field is final and fixed at construction.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.bpressure.fragment.list.BPListView;
import net.quaravex.sttoolbox.view.general.LoadingView;

public final class BplistFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainerView;

  @NonNull
  public final LinearLayout adLoadingContainerView;

  @NonNull
  public final LoadingView adLoadingView;

  @NonNull
  public final LinearLayout adWrapperView;

  /**
   * createButton, todayButton and the toolbar are all found directly under the root by id; bind
   * does not check how they are nested within the layout.
   */
  @NonNull
  public final Button createButton;

  /**
   * Typed as BPListView from the app's list package, so the view registered under listView must be
   * of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final BPListView listView;

  @NonNull
  public final Button todayButton;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Eight children plus the root, passed in the same alphabetical id order that bind checks them
   * in and stored without modification.
   */
  private BplistFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainerView, @NonNull LinearLayout adLoadingContainerView,
      @NonNull LoadingView adLoadingView, @NonNull LinearLayout adWrapperView,
      @NonNull Button createButton, @NonNull BPListView listView, @NonNull Button todayButton,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.adLoadingContainerView = adLoadingContainerView;
    this.adLoadingView = adLoadingView;
    this.adWrapperView = adWrapperView;
    this.createButton = createButton;
    this.listView = listView;
    this.todayButton = todayButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BplistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BplistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching and returning parent. bind therefore receives this
    // layout's LinearLayout, and the optional attach is done by the addView below.
    View root = inflater.inflate(R.layout.bplist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BplistFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each of the eight lookups. The first null breaks out with that id,
    // so when several are missing the earliest in the order adContainerView through toolbar is
    // reported, for example createButton before toolbar.
    missingId: {
      id = R.id.adContainerView;
      FrameLayout adContainerView = ViewBindings.findChildViewById(rootView, id);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.adLoadingContainerView;
      LinearLayout adLoadingContainerView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.createButton;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // If a view with this id exists but is not a BPListView, the typed assignment throws
      // ClassCastException instead of reporting it as missing.
      id = R.id.listView;
      BPListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.todayButton;
      Button todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      // toolbar is the only ConstraintLayout child and is checked last, so it is reported only
      // when every other view was found.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element has another type fails
      // here after all children were found.
      return new BplistFragmentBinding((LinearLayout) rootView, adContainerView,
          adLoadingContainerView, adLoadingView, adWrapperView, createButton, listView, todayButton,
          toolbar);
    }
    // Maps the id left by the break to its resource name so the NullPointerException states which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
