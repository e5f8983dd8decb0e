package com.nordelin.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the ad tests share: the stand-in ad server as the JVM's HTTP proxy, a host Activity showing a
 * FrameLayout, an app's listener that records every callback in {@link #events}, and the main looper
 * driven at twice real time (the SDK's progress loop ticks every 100 ms of real time).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = Application.class)
public abstract class AdHost {
    protected static final String MEDIA_URL = "http://media.adserver.example/ad-1001/640x360.mp4";

    protected AdServer server;
    protected ActivityController<Activity> host;
    protected Activity activity;
    protected FrameLayout adFrame;
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startHost() throws IOException {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        server = AdServer.start().useAsHttpProxy();
        // No video decoder here: every media source plays as an 8 s video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        adFrame = new FrameLayout(activity);
        activity.setContentView(adFrame);
    }

    @After
    public void stopServer() throws IOException {
        server.close();
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    /** An AdManager for the publisher with the recording listener set, loading. */
    protected AdManager load(String pubId, AdManager.PreloadType preloadType) {
        AdManager adManager = new AdManager(activity, pubId);
        Recorder recorder = new Recorder();
        adManager.setAdListener(recorder);
        adManager.setAdPlayTimeListener(recorder);
        adManager.setAdClickThroughListener(recorder);
        adManager.setPreloadType(preloadType);
        adManager.load();
        return adManager;
    }

    /** Loads and shows the publisher's ad and runs until it plays. */
    protected AdManager play(String pubId) {
        AdManager adManager = load(pubId, AdManager.PreloadType.METADATA);
        runUntil(() -> events.contains("ready"));
        adManager.showAd(adFrame);
        runUntil(() -> events.contains("playing"));
        return adManager;
    }

    protected void runUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
            runFor(40);
        }
    }

    protected void runFor(long appMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appMillis));
        try {
            Thread.sleep(appMillis / 2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as the system hands it to the started activity: parcelled, so its extras are copies. */
    protected static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Runs until the server has seen a request containing part; returns how many it saw. */
    protected int awaitHit(String part) {
        runUntil(() -> !server.hits(part).isEmpty());
        runFor(200);
        return server.hits(part).size();
    }

    /** The first view under root that matches, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible control of the ad in root at the given corner (Gravity flags). */
    protected static View control(View root, int gravity) {
        return find(root, android.widget.ImageView.class, view -> view.getVisibility() == View.VISIBLE
                && view.getLayoutParams() instanceof FrameLayout.LayoutParams
                && ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity == gravity);
    }

    private class Recorder implements AdListener, AdPlayTimeListener, AdClickThroughListener {
        @Override public void onReadyToPlayAd() { events.add("ready"); }
        @Override public void onPlayingAd() { events.add("playing"); }
        @Override public void onCompletionAd() { events.add("completion"); }
        @Override public void onClickAd() { events.add("click"); }
        @Override public void onUnmuteAd() { events.add("unmute"); }
        @Override public void onMuteAd() { events.add("mute"); }
        @Override public void onCloseAd() { events.add("close"); }
        @Override public void onReplayAd() { events.add("replay"); }
        @Override public void onFailedToPlayAd(ErrorCode errorCode) { events.add("failed " + errorCode); }
        @Override public void onStart() { events.add("start"); }
        @Override public void onFirstQuartile() { events.add("firstQuartile"); }
        @Override public void onMidpoint() { events.add("midpoint"); }
        @Override public void onThirdQuartile() { events.add("thirdQuartile"); }
        @Override public void onRedirectToBrowser() { events.add("redirect"); }
    }
}
