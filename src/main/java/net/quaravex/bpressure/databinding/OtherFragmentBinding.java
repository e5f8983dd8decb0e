/*
 * Binds the other_fragment layout: a FrameLayout root holding four IconTextDetailView rows and a
 * LoadingView. Once found, each child is held in a public final field. The inflate methods build
 * the view tree and pass it to bind, which looks up every child by id. bind either returns a fully
 * filled binding or throws, so a returned instance never holds a null field. The root stays
 * private and is reached through getRoot.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.sttoolbox.view.general.IconTextDetailView;
import net.quaravex.sttoolbox.view.general.LoadingView;

public final class OtherFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconTextDetailView debugRow;

  @NonNull
  public final LoadingView overlapLoadingView;

  @NonNull
  public final IconTextDetailView printRow;

  @NonNull
  public final IconTextDetailView rewardRow;

  @NonNull
  public final IconTextDetailView settingsRow;

  private OtherFragmentBinding(@NonNull FrameLayout rootView, @NonNull IconTextDetailView debugRow,
      @NonNull LoadingView overlapLoadingView, @NonNull IconTextDetailView printRow,
      @NonNull IconTextDetailView rewardRow, @NonNull IconTextDetailView settingsRow) {
    this.rootView = rootView;
    this.debugRow = debugRow;
    this.overlapLoadingView = overlapLoadingView;
    this.printRow = printRow;
    this.rewardRow = rewardRow;
    this.settingsRow = settingsRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself for bind to cast.
    // The root is added to the parent by hand only afterwards, which means a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.other_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, and the first absent view stops the rest, so only that one id is
    // reported. For example, with printRow and rewardRow both absent, the message names printRow.
    missingId: {
      id = R.id.debugRow;
      IconTextDetailView debugRow = ViewBindings.findChildViewById(rootView, id);
      if (debugRow == null) {
        break missingId;
      }

      id = R.id.overlapLoadingView;
      LoadingView overlapLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (overlapLoadingView == null) {
        break missingId;
      }

      id = R.id.printRow;
      IconTextDetailView printRow = ViewBindings.findChildViewById(rootView, id);
      if (printRow == null) {
        break missingId;
      }

      id = R.id.rewardRow;
      IconTextDetailView rewardRow = ViewBindings.findChildViewById(rootView, id);
      if (rewardRow == null) {
        break missingId;
      }

      id = R.id.settingsRow;
      IconTextDetailView settingsRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsRow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new OtherFragmentBinding((FrameLayout) rootView, debugRow, overlapLoadingView,
          printRow, rewardRow, settingsRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
