package com.nordelin.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import adserver.AdServer;
import com.nordelin.ads.AdListener;
import com.nordelin.ads.AdManager;
import com.nordelin.ads.AdPlayTimeListener;
import com.nordelin.ads.ErrorCode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The ad library driven as an app drives it, under Robolectric, against the stand-in ad server:
 * load an ad for a publisher id, show it in a FrameLayout once it is ready, let it play to the end,
 * then list the requests the server saw (ad request, wrapper, images, tracking).
 *   mvn -B test -Dtest=AdExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = Application.class)
public class AdExample {
    private boolean mFinished;

    @Test
    public void playAnAd() throws Exception {
        try (AdServer server = AdServer.start()) {
            // The library's hosts (adserver.example, cdn.adplayer.example, ...) reach the stand-in through the proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            // The ad plays only while its window is on screen; Robolectric marks windows visible when asked.
            System.setProperty("robolectric.areWindowsMarkedVisible", "true");
            // Robolectric has no video decoder: its MediaPlayer plays an 8 s video for the ad's media URL.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.adserver.example/ad-1001/640x360.mp4"),
                    new ShadowMediaPlayer.MediaInfo(8000, 0));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout adFrame = new FrameLayout(activity);
            activity.setContentView(adFrame);

            AdManager adManager = new AdManager(activity, "pub-wrapper");
            AppListener listener = new AppListener(adManager, adFrame);
            adManager.setAdListener(listener);
            adManager.setAdPlayTimeListener(listener);
            adManager.load();

            for (long end = System.currentTimeMillis() + 30_000; !mFinished && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // app time runs at 2x real time
                Thread.sleep(10);
            }
            Thread.sleep(500);   // the last tracking requests are still on their way
            System.out.println("Requests the ad server saw:");
            server.hits().forEach(hit -> System.out.println("  " + hit));
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    /** What an app does with the callbacks: shows the ad once it is ready, and here prints each one. */
    private class AppListener implements AdListener, AdPlayTimeListener {
        private final AdManager mAdManager;
        private final FrameLayout mAdFrame;

        AppListener(AdManager adManager, FrameLayout adFrame) {
            mAdManager = adManager;
            mAdFrame = adFrame;
        }

        @Override public void onReadyToPlayAd() { print("onReadyToPlayAd"); mAdManager.showAd(mAdFrame); }
        @Override public void onPlayingAd() { print("onPlayingAd"); }
        @Override public void onStart() { print("onStart"); }
        @Override public void onFirstQuartile() { print("onFirstQuartile"); }
        @Override public void onMidpoint() { print("onMidpoint"); }
        @Override public void onThirdQuartile() { print("onThirdQuartile"); }
        @Override public void onCompletionAd() { print("onCompletionAd"); mFinished = true; }
        @Override public void onClickAd() { print("onClickAd"); }
        @Override public void onMuteAd() { print("onMuteAd"); }
        @Override public void onUnmuteAd() { print("onUnmuteAd"); }
        @Override public void onCloseAd() { print("onCloseAd"); }
        @Override public void onReplayAd() { print("onReplayAd"); }
        @Override public void onFailedToPlayAd(ErrorCode errorCode) { print("onFailedToPlayAd " + errorCode); mFinished = true; }

        private void print(String callback) {
            System.out.println("AdListener: " + callback);
        }
    }
}
