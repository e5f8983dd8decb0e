package com.nordelin.ads;

import com.nordelin.ads.vast.VastAd;

import java.io.Serializable;

/**
 * Fixed pairing of ad and placement; serializing it also requires VastAd to be serializable.
 */
public class AdConfiguration implements Serializable {
    private final VastAd mVastAd;
    private final PlacementInfo mPlacementInfo;

    public AdConfiguration(VastAd vastAd, PlacementInfo placementInfo) {
        mVastAd = vastAd;
        mPlacementInfo = placementInfo;
    }

    public VastAd getVastAd() {
        return mVastAd;
    }

    public PlacementInfo getPlacementInfo() {
        return mPlacementInfo;
    }
}
