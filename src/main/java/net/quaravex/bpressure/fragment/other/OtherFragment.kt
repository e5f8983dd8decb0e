/*
 * Builds the "other" tab: rows that open settings and print, a hidden debug menu, and a reward row
 * that removes ads for a time. The reward flow runs from a row click to a confirmation dialog,
 * then a loading overlay and the ad load. Once the ad is shown and the reward earned, an expiry 30
 * days out is saved, and the app resets when the ad closes. onResume refreshes the reward row from
 * whether ads are shown, and that also decides whether the row can be clicked. The binding lives
 * from onCreateView to onDestroyView, and the async ad callbacks check it before they touch views.
 */
package net.quaravex.bpressure.fragment.other

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem

import java.util.Calendar

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.debug.DebugMenuActivity
import net.quaravex.bpressure.activity.print.PrintActivity
import net.quaravex.bpressure.activity.settings.SettingsActivity
import net.quaravex.bpressure.databinding.OtherFragmentBinding
import net.quaravex.bpressure.libs.core.AppConfig
import net.quaravex.bpressure.libs.utils.AppUtils
import net.quaravex.sttoolbox.admob.AdMobInterstitialManager
import net.quaravex.sttoolbox.admob.AdMobUtils
import net.quaravex.sttoolbox.admob.RewardedAdManager
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.STLog

class OtherFragment : Fragment() {

    private var _binding: OtherFragmentBinding? = null
    /**
     * Throws once _binding is null, so it may only be read between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * False until onResume runs updateRemoveAdsCell, so clicks before that do nothing.
     */
    private var canClickRemoveAds = false
    private var rewardedAdManager = RewardedAdManager()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = OtherFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root

        val ctx = AppContext.shared

        binding.settingsRow.setIconResId(R.drawable.gh_gray_740_gear)
        binding.settingsRow.setText(ctx.getString(R.string.settings))
        binding.settingsRow.setOnClickListener {
            startActivity(Intent(this.context, SettingsActivity::class.java))
        }

        binding.printRow.setIconResId(R.drawable.gh_gray_743_printer)
        binding.printRow.setText(ctx.getString(R.string.print))
        binding.printRow.setOnClickListener {
            startActivity(Intent(this.context, PrintActivity::class.java))
        }

        // Registered before any load can start. The callbacks read _binding when they fire, not
        // when they are created.
        rewardedAdManager.listener = object : RewardedAdManager.Listener {
            // Both load results are dropped once the user has left the screen.
            override fun onAdLoaded() {
                if (_binding == null) return
                // loadRewardAd started the overlay, and only this callback and the failure
                // callback stop it.
                binding.overlapLoadingView.stopLoading()
                presentReward()
            }

            override fun onAdFailedToLoaded(error: AdError) {
                STLog.e(this, "onRewardedAdFailedToLoad errorCode: $error")
                if (_binding == null) return
                binding.overlapLoadingView.stopLoading()
                Toast.makeText(context, R.string.message_AppErrorNetwork, Toast.LENGTH_SHORT).show()
            }

            override fun onUserEarnedReward(rewardItem: RewardItem) {
                STLog.d(this, "onUserEarnedReward: " + rewardItem.type)

                // Ads stay removed for 30 days from now
                val expiredAt = CalendarUtils.defaultCalendar()
                expiredAt.add(Calendar.DATE, 30)

                val cfg = AppConfig.shared
                // Example: a reward earned on March 1 stores March 31. It is saved at once, before
                // the reset in onAdDismissedFullScreenContent.
                cfg.removeAdsRewardExpiredAt = expiredAt.time
                cfg.save()

                AdMobInterstitialManager.shared.setMaxSignificantEventScore(context!!)
            }

            override fun onAdDismissedFullScreenContent() {
                val cfg = AppConfig.shared
                // The app resets whenever any expiry is stored, so closing the ad after earning
                // the reward restarts it; with no expiry stored, a dismissal leaves the app
                // running.
                if (cfg.removeAdsRewardExpiredAt != null) {
                    AppUtils.softwareReset(context!!)
                }
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                STLog.e(this, "onAdFailedToShowFullScreenContent " + error)
            }
        }
        binding.rewardRow.setIconResId(R.drawable.gh_gray_761_gift)
        binding.rewardRow.setOnClickListener {
            // Clicks are ignored unless updateRemoveAdsCell last found ads being shown.
            if (canClickRemoveAds)
                confirmPresentRewardAd()
        }

        binding.debugRow.setIconResId(R.drawable.gh_gray_972_bug)
        binding.debugRow.setText(ctx.getString(R.string.debug))
        binding.debugRow.setOnClickListener {
            startActivity(Intent(this.context, DebugMenuActivity::class.java))
        }
        // Hidden in every case, but its listener is still wired, so making the row visible is
        // enough to reach the debug menu.
        binding.debugRow.visibility = View.GONE

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding nulled, pending ad callbacks can see that the view is gone.
        _binding = null
    }

    /**
     * Only OK starts a load; Cancel does nothing. The dialog is shown on parentFragmentManager
     * with no tag.
     */
    private fun confirmPresentRewardAd() {
        val dialog = ConfirmRewardAdDialogFragment()
        dialog.listener = object : ConfirmRewardAdDialogFragment.Listener {
            override fun onClick(ok: Boolean) {
                if (ok) {
                    loadRewardAd()
                }
            }
        }
        dialog.show(parentFragmentManager, null)
    }

    /**
     * The overlay stays up until onAdLoaded or onAdFailedToLoaded stops it. The unit id string
     * passes through AdMobUtils.rewardedAdUnitId before the load.
     */
    private fun loadRewardAd() {
        binding.overlapLoadingView.startLoading()
        rewardedAdManager.loadAd(requireContext(), AdMobUtils.rewardedAdUnitId(AppContext.shared.getString(R.string.adMobRemoveAdsRewardUnitId)))
    }

    /**
     * Reached only from onAdLoaded, once an ad has loaded.
     */
    private fun presentReward() {
        rewardedAdManager.presentAd(requireActivity())
    }

    /**
     * Runs on every resume, so the row reflects an expiry saved while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        updateRemoveAdsCell()
    }

    private fun updateRemoveAdsCell() {
        val ctx = AppContext.shared
        val cfg = AppConfig.shared
        // With ads shown, the row gets the plain remove-ads label, no detail and can be clicked.
        // With ads hidden, it gets the interval label with the time until expiry and cannot be
        // clicked.
        if (ctx.isAdShown) {
            binding.rewardRow.setText(AppContext.shared.getString(R.string.removeAds))
            binding.rewardRow.setDetailText("")
        } else {
            // Example: an expiry 29 days ahead gives a localized relative span such as "in 29
            // days"; a null expiry gives an empty detail.
            val expiredAtString = cfg.removeAdsRewardExpiredAt?.let {
                DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString()
            } ?: ""
            binding.rewardRow.setText(AppContext.shared.getString(R.string.removeAdsAvailableInterval))
            binding.rewardRow.setDetailText(expiredAtString)
        }
        canClickRemoveAds = ctx.isAdShown
    }
}
