/*
 * Wraps the bpgraph_fragment layout, a FrameLayout root with eleven required children. These are
 * four ad-related containers and views, a ChartView from the app's graph package, three Buttons,
 * two ImageButtons and an OverlapYearMonthPicker. The inflate overloads inflate the layout and
 * pass its root to bind. bind resolves every child by id before calling the private constructor,
 * so a returned binding exposes eleven non-null public fields and the root through getRoot. A
 * layout lacking any of these ids makes bind throw rather than return a partial binding.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.bpressure.fragment.graph.ChartView;
import net.quaravex.sttoolbox.view.general.LoadingView;
import net.quaravex.sttoolbox.view.keypad.OverlapYearMonthPicker;

public final class BpgraphFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field and the next three are the ad-related views of the layout, stored as found in the
   * order they are checked in bind.
   */
  @NonNull
  public final FrameLayout adContainerView;

  @NonNull
  public final LinearLayout adLoadingContainerView;

  @NonNull
  public final LoadingView adLoadingView;

  @NonNull
  public final LinearLayout adWrapperView;

  /**
   * Typed as the app's own ChartView, so the layout must declare that class under chartView or the
   * lookup assignment fails with a cast error.
   */
  @NonNull
  public final ChartView chartView;

  @NonNull
  public final Button dataTypeFilterButton;

  @NonNull
  public final Button monthButton;

  @NonNull
  public final ImageButton nextMonthButton;

  @NonNull
  public final ImageButton prevMonthButton;

  @NonNull
  public final Button whenFilterButton;

  @NonNull
  public final OverlapYearMonthPicker yearMonthPicker;

  /**
   * The parameters follow the alphabetical order of the ids, the same order bind checks them in,
   * and each is stored unchanged in its final field.
   */
  private BpgraphFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainerView, @NonNull LinearLayout adLoadingContainerView,
      @NonNull LoadingView adLoadingView, @NonNull LinearLayout adWrapperView,
      @NonNull ChartView chartView, @NonNull Button dataTypeFilterButton,
      @NonNull Button monthButton, @NonNull ImageButton nextMonthButton,
      @NonNull ImageButton prevMonthButton, @NonNull Button whenFilterButton,
      @NonNull OverlapYearMonthPicker yearMonthPicker) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.adLoadingContainerView = adLoadingContainerView;
    this.adLoadingView = adLoadingView;
    this.adWrapperView = adWrapperView;
    this.chartView = chartView;
    this.dataTypeFilterButton = dataTypeFilterButton;
    this.monthButton = monthButton;
    this.nextMonthButton = nextMonthButton;
    this.prevMonthButton = prevMonthButton;
    this.whenFilterButton = whenFilterButton;
    this.yearMonthPicker = yearMonthPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpgraphFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpgraphFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root itself. With attachToParent
    // true, addView then places that root under parent, and bind still searches and casts the
    // correct view.
    View root = inflater.inflate(R.layout.bpgraph_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpgraphFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup, so breaking out leaves it at the first missing view in
    // alphabetical id order. For example, if monthButton and yearMonthPicker are both absent,
    // monthButton is reported.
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

      // The generic lookup result is cast to the declared type on assignment. An id present on a
      // view of another class therefore throws ClassCastException instead of breaking out as
      // missing.
      id = R.id.chartView;
      ChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.dataTypeFilterButton;
      Button dataTypeFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (dataTypeFilterButton == null) {
        break missingId;
      }

      id = R.id.monthButton;
      Button monthButton = ViewBindings.findChildViewById(rootView, id);
      if (monthButton == null) {
        break missingId;
      }

      // nextMonthButton and prevMonthButton are ImageButtons, unlike the three plain Buttons, and
      // are checked next-before-prev following the alphabetical order.
      id = R.id.nextMonthButton;
      ImageButton nextMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthButton == null) {
        break missingId;
      }

      id = R.id.prevMonthButton;
      ImageButton prevMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (prevMonthButton == null) {
        break missingId;
      }

      id = R.id.whenFilterButton;
      Button whenFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (whenFilterButton == null) {
        break missingId;
      }

      id = R.id.yearMonthPicker;
      OverlapYearMonthPicker yearMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthPicker == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, after all eleven children were found, so a wrong
      // root type only surfaces once every lookup has passed.
      return new BpgraphFragmentBinding((FrameLayout) rootView, adContainerView,
          adLoadingContainerView, adLoadingView, adWrapperView, chartView, dataTypeFilterButton,
          monthButton, nextMonthButton, prevMonthButton, whenFilterButton, yearMonthPicker);
    }
    // Only a break reaches this point; the resource name of the stored id is appended to the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
