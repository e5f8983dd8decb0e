/*
 * Each of the three methods returns the given release ad unit id unchanged.
 */
package net.quaravex.sttoolbox.admob

object AdMobUtils {
    fun bannerAdUnitId(releaseUnitId: String): String {
        return releaseUnitId
    }

    fun interstitialAdUnitId(releaseUnitId: String): String {
        return releaseUnitId
    }

    fun rewardedAdUnitId(releaseUnitId: String): String {
        return releaseUnitId
    }
}
