package com.nordelin.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;
import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.tiny.TinyAdListener;
import com.nordelin.ads.tiny.TinyAdManager;
import com.nordelin.ads.tiny.TinyFullscreenActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The tiny variant driven as an app drives it, under Robolectric, against the stand-in ad server: load an ad from
 * a VAST tag URL and one from a VAST XML the app already holds, play the second inline, tap it into full screen,
 * close that and let the inline ad go on to its end, then list the requests the server saw.
 *   mvn -B test -Dtest=TinyAdExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = Application.class)
public class TinyAdExample {
    private AdServer mServer;

    @Test
    public void playATinyAd() throws Exception {
        try (AdServer server = AdServer.start().useAsHttpProxy()) {   // the library's hosts reach it as the HTTP proxy
            mServer = server;
            System.setProperty("robolectric.areWindowsMarkedVisible", "true");
            // Robolectric has no video decoder: its MediaPlayer plays any media URL as an 8 s video.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
            ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = app.get();
            FrameLayout adFrame = new FrameLayout(activity);
            activity.setContentView(adFrame);

            TinyAdManager tagAd = new TinyAdManager(activity, "pub-tiny");
            tagAd.setTinyAdListener(new AppListener("tag URL"));
            tagAd.load("http://adserver.example/tiny/vast.xml");
            runUntil(tagAd::isReady);

            TinyAdManager xmlAd = new TinyAdManager(activity, "pub-tiny");
            xmlAd.setTinyAdListener(new AppListener("VAST XML"));
            xmlAd.load(new String(Files.readAllBytes(Paths.get("stubs/adserver/vast/tiny.xml")), StandardCharsets.UTF_8));
            runUntil(xmlAd::isReady);

            xmlAd.showAd(adFrame);
            runUntil(() -> !server.hits("e=firstQuartile").isEmpty());
            System.out.println("App: the user taps the playing ad");
            ((ViewGroup) adFrame.getChildAt(0)).getChildAt(0).performClick();   // the TinyAdView's VastPlayer
            Intent intent = shadowOf(activity).getNextStartedActivity();
            app.pause().stop();
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);   // the system's part
            ActivityController<TinyFullscreenActivity> fullscreen =
                    Robolectric.buildActivity(TinyFullscreenActivity.class, intent).setup();
            System.out.println("App: " + fullscreen.get().getLocalClassName() + " plays the ad");
            runUntil(() -> !server.hits("e=midpoint").isEmpty());

            System.out.println("App: the user closes the full screen");
            ViewGroup root = (ViewGroup) ((ViewGroup) fullscreen.get().findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();   // the close button, top end corner
            fullscreen.pause().stop().destroy();
            app.restart().start().resume();
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
            runUntil(() -> !server.hits("e=complete").isEmpty());
            System.out.println("App: the inline ad went on from there to its end");

            Thread.sleep(500);   // the last tracking requests are still on their way
            System.out.println("Requests the ad server saw:");
            server.hits().forEach(hit -> System.out.println("  " + hit));
        }
    }

    private void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));   // app time runs 2x real time
            Thread.sleep(20);
        }
    }

    /** What an app does with the callbacks: here it prints them. */
    private static class AppListener implements TinyAdListener {
        private final String mSource;

        AppListener(String source) {
            mSource = source;
        }

        @Override public void onReadyToPlayAd() { System.out.println("TinyAdListener (" + mSource + "): onReadyToPlayAd"); }
        @Override public void onFailedToPlayAd(ErrorCode errorCode) {
            System.out.println("TinyAdListener (" + mSource + "): onFailedToPlayAd " + errorCode);
        }
    }
}
