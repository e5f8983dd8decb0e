/*
 * Keeps the app-wide settings in one lazily created shared instance: the ad-removal reward expiry
 * time and the print settings. onApplicationCreate must run first, because load, save and clear
 * all read the lateinit context and would throw before it is set. load and save use the
 * SharedPreferences file named after the package; PrintConfig reads and writes its own keys in
 * that same file.
 */
package net.quaravex.bpressure.libs.core

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

class AppConfig {

    companion object {
        val PREF_KEY_REMOVE_ADS_REWARD_EXPIRED_AT = "REMOVE_ADS_REWARD_EXPIRED_AT"

        /**
         * Created on first access; init then sets the defaults until load runs.
         */
        val shared by lazy {
            AppConfig()
        }
    }

    lateinit var context: Context

    var removeAdsRewardExpiredAt: Date? = null
    var printConfig = PrintConfig()

    init {
        this.initForDefault()
    }

    /**
     * デフォルト値を設定する
     */
    private fun initForDefault() {
        this.removeAdsRewardExpiredAt = null
        // A new instance replaces the old one, so code holding the previous PrintConfig no longer
        // sees changes.
        this.printConfig = PrintConfig()
    }

    fun onApplicationCreate(context: Context) {
        this.context = context
        this.load()
    }

    fun load() {
        val pref = this.context.getSharedPreferences(this.context.packageName, Context.MODE_PRIVATE)

        val removeAdsRewardExpiredAt = pref.getLong(PREF_KEY_REMOVE_ADS_REWARD_EXPIRED_AT, 0)
        // Zero marks an absent value, so an expiry stored as epoch 0 would load as null.
        if (removeAdsRewardExpiredAt != 0L) {
            this.removeAdsRewardExpiredAt = Date(removeAdsRewardExpiredAt)
        } else {
            this.removeAdsRewardExpiredAt = null
        }

        this.printConfig.readFrom(pref)
    }

    fun save() {
        val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()

        val removeAdsRewardExpiredAt = this.removeAdsRewardExpiredAt
        if (removeAdsRewardExpiredAt != null) {
            editor.putLong(PREF_KEY_REMOVE_ADS_REWARD_EXPIRED_AT, removeAdsRewardExpiredAt.time)
        } else {
            // Removing the key lets load read the default 0, which it turns back into null.
            editor.remove(PREF_KEY_REMOVE_ADS_REWARD_EXPIRED_AT)
        }

        this.printConfig.writeTo(editor)

        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    fun clear() {
        this.initForDefault()
        this.save()
    }
}
