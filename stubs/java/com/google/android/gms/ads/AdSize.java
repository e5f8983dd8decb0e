// Stand-in for the Google Mobile Ads SDK: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;

public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * The given width; the height is 15% of it, kept within the SDK's documented bounds for anchored
   * adaptive banners: at least 50 dp, at most the lesser of 90 dp and 15% of the screen height.
   */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    Configuration config = context.getResources().getConfiguration();
    int maxHeight = Math.min(90, Math.round(config.screenHeightDp * 0.15f));
    return new AdSize(width, Math.max(50, Math.min(maxHeight, Math.round(width * 0.15f))));
  }

  public int getWidthInPixels(Context context) {
    return Math.round(width * context.getResources().getDisplayMetrics().density);
  }

  public int getHeightInPixels(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }
}
