// Stand-in for the Google Mobile Ads SDK: a rewarded ad that has no screen of its own.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
  private static final String REWARD_TYPE = "Reward";
  private static final int REWARD_AMOUNT = 1;

  private FullScreenContentCallback fullScreenContentCallback;

  private RewardedAd() {}

  /** The load always succeeds, on the main thread. */
  public static void load(Context context, String adUnitId, AdRequest adRequest,
      RewardedAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(
        () -> loadCallback.onAdLoaded(new RewardedAd()));
  }

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
    this.fullScreenContentCallback = fullScreenContentCallback;
  }

  /** Reports the ad shown and its impression, grants the reward, then reports it dismissed. */
  public void show(Activity activity, OnUserEarnedRewardListener userEarnedRewardListener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      FullScreenContentCallback callback = fullScreenContentCallback;
      if (callback != null) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
      }
      userEarnedRewardListener.onUserEarnedReward(new RewardItem() {
        @Override
        public String getType() {
          return REWARD_TYPE;
        }

        @Override
        public int getAmount() {
          return REWARD_AMOUNT;
        }
      });
      if (callback != null) {
        callback.onAdDismissedFullScreenContent();
      }
    });
  }
}
