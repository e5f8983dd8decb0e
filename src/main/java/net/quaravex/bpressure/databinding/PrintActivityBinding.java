/*
 * Binds the print_activity layout, a FrameLayout root holding an OverlapDatePicker, a RecyclerView
 * and a WebView. inflate builds the tree and hands it to bind. bind fetches the three children by
 * id in the order datePicker, listView, webView. It builds the binding only when all three are
 * present and otherwise throws, naming the first missing id.
 */
package net.quaravex.bpressure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.quaravex.bpressure.R;
import net.quaravex.sttoolbox.view.keypad.OverlapDatePicker;

public final class PrintActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OverlapDatePicker datePicker;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final WebView webView;

  private PrintActivityBinding(@NonNull FrameLayout rootView,
      @NonNull OverlapDatePicker datePicker, @NonNull RecyclerView listView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.listView = listView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind casts to FrameLayout.
    // Attaching happens afterwards by hand, so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.print_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.datePicker;
      OverlapDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PrintActivityBinding((FrameLayout) rootView, datePicker, listView, webView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view readably rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
