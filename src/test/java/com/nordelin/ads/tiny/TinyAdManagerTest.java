/*
 * Tests TinyAdManager on AdHost's server and frame. The local load helper records ready or failed
 * in the shared events list and returns once the first one arrives. playInline shows the tag's ad
 * and hands back its VastPlayer after start tracking. setHostWindowShown hides or shows the host's
 * window, as when another activity covers it. The full screen round trip needs the host's
 * lifecycle and window steps in this order: stop and hide, play full screen, close, then restart
 * and show, which gives a third player.
 */
package com.nordelin.ads.tiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordelin.ads.AdHost;
import com.nordelin.ads.ErrorCode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The tiny variant, from a VAST tag URL or an inline VAST XML, inline, full screen and back, click-through. */
public class TinyAdManagerTest extends AdHost {
    static final String TAG_URL = "http://adserver.example/tiny/vast.xml";

    /**
     * A null tag calls load() with no argument, which requests the SDK's ad URL.
     */
    private TinyAdManager load(String tag) {
        TinyAdManager manager = new TinyAdManager(activity, "pub-tiny");
        manager.setTinyAdListener(new TinyAdListener() {
            @Override public void onReadyToPlayAd() { events.add("ready"); }
            @Override public void onFailedToPlayAd(ErrorCode errorCode) { events.add("failed " + errorCode); }
        });
        if (tag == null) {
            manager.load();
        } else {
            manager.load(tag);
        }
        // Returns after the first callback, ready or failed, so callers find the outcome already
        // in events.
        runUntil(() -> !events.isEmpty());
        return manager;
    }

    /** Loads the tag, shows the ad in the host's frame and runs until the server saw its start tracking. */
    private VastPlayer playInline() {
        load(TAG_URL).showAd(adFrame);
        // Start tracking means playback is under way, so the VastPlayer is in the frame by then.
        awaitHit("e=start");
        return find(adFrame, VastPlayer.class, view -> true);
    }

    /** The window manager's part when another activity covers the host, or the host shows again. */
    private void setHostWindowShown(boolean shown) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(shown);
        // Gives the ad 100 ms of looper time to react to the change.
        runFor(100);
    }

    @Test
    public void loadsVastTagUrl() {
        load(TAG_URL);
        assertEquals(Collections.singletonList("ready"), events);
        assertEquals(1, server.hits(TAG_URL).size());
        // The impression is sent once, without the ad being shown.
        assertEquals(1, awaitHit("/impression?ad=3001"));
    }

    @Test
    public void loadsInlineVastXml() throws Exception {
        load(new String(Files.readAllBytes(Paths.get("stubs/adserver/vast/tiny.xml")), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList("ready"), events);
        assertEquals(1, awaitHit("/impression?ad=3001"));
        // No request contains vast.xml, so the XML string was parsed as given and not fetched.
        assertTrue(server.hits("vast.xml").isEmpty());
    }

    @Test
    public void vastWithoutMediaFilesIsNoAdAndLeavesNothingLoaded() throws Exception {
        String vast = new String(Files.readAllBytes(Paths.get("stubs/adserver/vast/tiny.xml")), StandardCharsets.UTF_8);
        // (?s) lets .* span line breaks, so the whole MediaFiles element is removed.
        TinyAdManager manager = load(vast.replaceAll("(?s)<MediaFiles>.*</MediaFiles>", ""));
        assertEquals(Collections.singletonList("failed " + ErrorCode.NO_AD), events);
        assertFalse(manager.isReady());
    }

    @Test
    public void soundTogglesStillWorkAfterAPlaybackError() {
        playInline();
        // A player error after start is reported to the app once, as FAILED_TO_PREPARE_MEDIA.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        runFor(100);
        assertEquals(Collections.singletonList("failed " + ErrorCode.FAILED_TO_PREPARE_MEDIA),
                events.stream().filter(event -> event.startsWith("failed")).collect(Collectors.toList()));
        TinyAdView adView = find(adFrame, TinyAdView.class, view -> true);
        // The toggles are private fields reached by reflection; clicking both after the error must
        // not throw or hide the view.
        for (String toggle : Arrays.asList("mSoundOnButton", "mSoundOffButton")) {
            ((ImageView) ReflectionHelpers.getField(adView, toggle)).performClick();
        }
        assertTrue(adView.isShown());
    }

    @Test
    public void loadWithoutTagRequestsTheSdkAdUrl() {
        load(null);
        assertEquals(Collections.singletonList("ready"), events);
        assertEquals(1, server.hits("http://adserver.example/v2/vast.xml.php?s=pub-tiny&").size());
    }

    @Test
    public void inlinePlayFiresStartAndQuartiles() {
        playInline();
        awaitHit("e=complete");
        List<String> order = Arrays.asList("start", "firstQuartile", "midpoint", "thirdQuartile", "complete");
        // Strips each e= hit to its event name and keeps the five progress events, which must
        // arrive in playback order.
        assertEquals(order, server.hits("e=").stream().map(hit -> hit.substring(hit.indexOf("e=") + 2))
                .filter(order::contains).collect(Collectors.toList()));
    }

    @Test
    public void tapOpensFullscreenWhoseCloseResumesTheInlineAd() {
        playInline().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TinyFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, awaitHit("e=fullscreen"));
        // The host is stopped and its window hidden, as when the fullscreen activity covers it.
        host.pause().stop();
        setHostWindowShown(false);

        ActivityController<TinyFullscreenActivity> fullscreen =
                Robolectric.buildActivity(TinyFullscreenActivity.class, delivered(intent)).setup();
        runUntil(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        for (int i = 0; i < 15; i++) {
            runFor(100);   // in steps, so the player's progress loop sees the time go by
        }
        ((ImageView) ReflectionHelpers.getField(fullscreen.get(), "mCloseButton")).performClick();
        // The position at the close is where the inline ad must pick up.
        int closedAt = players.get(1).getCurrentPositionRaw();
        assertTrue(fullscreen.get().isFinishing());
        fullscreen.pause().stop().destroy();

        host.restart().start().resume();
        setHostWindowShown(true);
        // The inline ad plays again on a new, third player.
        runUntil(() -> players.size() == 3 && players.get(2).getState() == ShadowMediaPlayer.State.STARTED);
        runFor(100);
        int resumedAt = players.get(2).getCurrentPositionRaw();
        // Allows 200 ms back and under 500 ms forward: closed at 4000, a resume from 3800 up to
        // 4499 passes.
        assertTrue(resumedAt + " after " + closedAt, resumedAt >= closedAt - 200 && resumedAt < closedAt + 500);
        assertEquals(1, awaitHit("e=exitFullscreen"));
    }

    @Test
    public void detailButtonAtTheEndClicksThrough() {
        playInline();
        awaitHit("e=complete");
        // The end screen's children are replay then detail, so index 1 is detail.
        LinearLayout endCredits = find(adFrame, LinearLayout.class, view -> true);   // replay, detail
        assertTrue(endCredits.isShown());
        endCredits.getChildAt(1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://advertiser.example/boots?from=ad-3001", browser.getDataString());
        assertEquals(1, awaitHit("/click?ad=3001"));
    }
}
