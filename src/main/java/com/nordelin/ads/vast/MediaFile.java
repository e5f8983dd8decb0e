/*
 * Holds the attributes and URL of one media file parsed from a VAST ad; being Serializable, it is
 * serialized with the VastAd that lists it.
 */
package com.nordelin.ads.vast;

import java.io.Serializable;
import java.net.URL;

/**
 * One MediaFile element of a Linear creative. Width and height stay 0 when they were not given.
 */
public class MediaFile implements Serializable {
    /**
     * Delivery and bitrate have setters only, so they are stored and serialized with the object
     * but not read back through this class.
     */
    private String mDelivery;
    private String mType;
    private int mBitrate;
    private int mWidth;
    private int mHeight;
    private URL mUrl;

    public void setDelivery(String delivery) {
        mDelivery = delivery;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public URL getUrl() {
        return mUrl;
    }

    public void setUrl(URL url) {
        mUrl = url;
    }
}
