package com.nordelin.ads.tiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordelin.ads.AdHost;
import com.nordelin.ads.ErrorCode;
import com.nordelin.common.VideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** S5: the tiny variant, from a VAST tag URL or an inline VAST XML, inline, full screen and back, click-through. */
public class TinyAdManagerTest extends AdHost {
    static final String TAG_URL = "http://adserver.example/tiny/vast.xml";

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
        runUntil(() -> !events.isEmpty());
        return manager;
    }

    /** Loads the tag, shows the ad in the host's frame and runs until the server saw its start tracking. */
    private VastPlayer playInline() {
        load(TAG_URL).showAd(adFrame);
        awaitHit("e=start");
        return find(adFrame, VastPlayer.class, view -> true);
    }

    /** The window manager's part when another activity covers the host, or the host shows again. */
    private void setHostWindowShown(boolean shown) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(shown);
        runFor(100);
    }

    @Test
    public void loadsVastTagUrl() {
        load(TAG_URL);
        assertEquals(Collections.singletonList("ready"), events);
        assertEquals(1, server.hits(TAG_URL).size());
        assertEquals(1, awaitHit("/impression?ad=3001"));
    }

    @Test
    public void loadsInlineVastXml() throws Exception {
        load(new String(Files.readAllBytes(Paths.get("stubs/adserver/vast/tiny.xml")), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList("ready"), events);
        assertEquals(1, awaitHit("/impression?ad=3001"));
        assertTrue(server.hits("vast.xml").isEmpty());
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
        String[] order = {"e=start", "e=firstQuartile", "e=midpoint", "e=thirdQuartile", "e=complete"};
        for (String event : order) {
            assertEquals(event, 1, server.hits(event).size());
        }
        for (int i = 1; i < order.length; i++) {
            String hits = server.hits().toString();
            assertTrue(hits, hits.indexOf(order[i - 1]) < hits.indexOf(order[i]));
        }
    }

    @Test
    public void tapOpensFullscreenWhoseCloseResumesTheInlineAd() {
        playInline().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TinyFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, awaitHit("e=fullscreen"));
        host.pause().stop();
        setHostWindowShown(false);

        ActivityController<TinyFullscreenActivity> fullscreen =
                Robolectric.buildActivity(TinyFullscreenActivity.class, delivered(intent)).setup();
        ShadowMediaPlayer fullscreenPlayer = players.get(players.size() - 1);
        runUntil(() -> fullscreenPlayer.getState() == ShadowMediaPlayer.State.STARTED);
        runFor(1500);
        ((ImageView) ReflectionHelpers.getField(fullscreen.get(), "mCloseButton")).performClick();
        int closedAt = fullscreenPlayer.getCurrentPositionRaw();
        Object loop = ReflectionHelpers.getField(ReflectionHelpers.getField(fullscreen.get(), "mVideoView"), "videoLoop");
        Thread th = ReflectionHelpers.getField(loop, "thread");
        System.out.println("DBG loop running=" + ReflectionHelpers.getField(loop, "running") + " thread=" + th + " alive=" + (th != null && th.isAlive()));
        System.out.println("DBG copy time " + ((TinyAdConfiguration) ReflectionHelpers.getField(fullscreen.get(), "mAdConfiguration")).getVastAd().getCurrentTime() + " players " + players.size());
        assertTrue(fullscreen.get().isFinishing());
        fullscreen.pause().stop().destroy();

        host.restart().start().resume();
        setHostWindowShown(true);
        ShadowMediaPlayer resumed = players.get(players.size() - 1);
        System.out.println("DBG players " + players.size() + " state " + resumed.getState());
        runUntil(() -> resumed.getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(resumed.getCurrentPositionRaw() + " from " + closedAt, resumed.getCurrentPositionRaw() >= closedAt - 100);
        assertEquals(1, awaitHit("e=exitFullscreen"));
        assertEquals(1, awaitHit("e=resume"));
    }

    @Test
    public void detailButtonAtTheEndClicksThrough() {
        playInline();
        awaitHit("e=complete");
        LinearLayout endCredits = find(adFrame, LinearLayout.class, view -> true);   // replay, detail
        assertTrue(endCredits.isShown());
        endCredits.getChildAt(1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://advertiser.example/boots?from=ad-3001", browser.getDataString());
        assertEquals(1, awaitHit("/click?ad=3001"));
    }
}
