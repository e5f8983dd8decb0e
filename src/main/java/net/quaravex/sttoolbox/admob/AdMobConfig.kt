/*
 * Holds a lazily created single instance whose onApplicationCreate starts Mobile Ads SDK
 * initialization with an empty completion callback.
 */
package net.quaravex.sttoolbox.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds

class AdMobConfig {
    var testDeviceIDs: Array<String> = arrayOf()

    fun onApplicationCreate(context: Context, applicationId: String) {
        MobileAds.initialize(context) {} // SDK初期化
    }

    companion object {
        val instance: AdMobConfig by lazy { AdMobConfig() }
    }
}
