package com.nordelin.ads.tiny;

import com.nordelin.ads.vast.VastAd;

/**
 * The ad of the tiny player: a VastAd, of which the tiny classes use the parsed values, the media
 * URLs, the playback time and state, and the tracking.
 */
public class TinyVastAd extends VastAd {
}
