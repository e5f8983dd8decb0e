package com.nordelin.ads;

/**
 * Title and description of a loaded ad, for an app that shows them in its own layout.
 */
public class NativeAd {
    private String mAdTitle;
    private String mAdDescription;

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public String getAdDescription() {
        return mAdDescription;
    }

    public void setAdDescription(String adDescription) {
        mAdDescription = adDescription;
    }
}
