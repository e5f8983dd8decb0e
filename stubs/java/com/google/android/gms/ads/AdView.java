// Stand-in for the Google Mobile Ads SDK: the banner is a plain grey box reading "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
  private AdListener adListener;
  private String adUnitId;
  private AdSize adSize;

  public AdView(Context context) {
    super(context);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.DKGRAY);
    setGravity(Gravity.CENTER);
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
    requestLayout();
  }

  /** The load always succeeds: the box shows its text and the listener hears onAdLoaded. */
  public void loadAd(AdRequest adRequest) {
    // Unlike the real SDK, which fetches an ad over the network and may report onAdFailedToLoad,
    // this stub ignores the request and the ad unit id and always reports success.
    new Handler(Looper.getMainLooper()).post(() -> {
      setText("Ad");
      if (adListener != null) {
        adListener.onAdLoaded();
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (adSize == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(adSize.getWidthInPixels(getContext()), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(adSize.getHeightInPixels(getContext()), MeasureSpec.EXACTLY));
  }
}
