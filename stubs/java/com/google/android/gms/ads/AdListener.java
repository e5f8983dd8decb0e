// Stand-in for the Google Mobile Ads SDK: banner events; the stand-in's banners always load.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}
}
