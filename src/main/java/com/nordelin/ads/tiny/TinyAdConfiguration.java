/*
 * Pairs a TinyVastAd with its PlacementInfo; both fields are final, and serializing this object
 * also serializes both of them.
 */
package com.nordelin.ads.tiny;

import com.nordelin.ads.PlacementInfo;

import java.io.Serializable;

public class TinyAdConfiguration implements Serializable {
    private final TinyVastAd mVastAd;
    private final PlacementInfo mPlacementInfo;

    public TinyAdConfiguration(TinyVastAd vastAd, PlacementInfo placementInfo) {
        mVastAd = vastAd;
        mPlacementInfo = placementInfo;
    }

    public TinyVastAd getVastAd() {
        return mVastAd;
    }

    public PlacementInfo getPlacementInfo() {
        return mPlacementInfo;
    }
}
