/*
 * Each test plays an ad into AdHost's frame and finds its controls with control() by their corner
 * gravity. It then checks the app callbacks in events against the tracking requests the server
 * saw.
 */
package com.nordelin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The inline AdView playing in the app's FrameLayout, its controls and its click-through. */
public class AdViewPlaybackTest extends AdHost {

    @Test
    public void inlinePlayReportsProgressAndUserActionsToTheServerAndTheApp() {
        play("pub-inline");
        runUntil(() -> events.contains("firstQuartile"));
        // Waiting for firstQuartile before hiding fixes where the second playing falls in the list
        // checked below.
        adFrame.setVisibility(View.INVISIBLE);   // scrolled out of view: the ad pauses
        awaitHit("e=pause");
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        adFrame.setVisibility(View.VISIBLE);
        // The resume shows up as a playing after firstQuartile, since the first playing came
        // earlier.
        runUntil(() -> events.lastIndexOf("playing") > events.indexOf("firstQuartile"));
        control(adFrame, Gravity.START | Gravity.BOTTOM).performClick();   // sound on
        runUntil(() -> events.contains("completion"));

        assertEquals(List.of("ready", "mute", "playing", "start", "firstQuartile", "playing", "unmute",
                "midpoint", "thirdQuartile", "completion"), events);
        awaitHit("e=complete");
        // Each tracking request arrives exactly once, including mute from the muted start and
        // unmute from the click.
        for (String tracked : List.of("impression?ad=1001", "e=mute", "e=start", "e=firstQuartile", "e=pause",
                "e=resume", "e=unmute", "e=midpoint", "e=thirdQuartile", "e=complete")) {
            assertEquals(tracked, 1, server.hits(tracked).size());
        }
    }

    @Test
    public void closeButtonAppearsPastTheSkipOffsetAndClosesTheAd() {
        play("pub-inline");
        assertNull(control(adFrame, Gravity.END | Gravity.TOP));
        runUntil(() -> control(adFrame, Gravity.END | Gravity.TOP) != null);
        assertTrue(players.get(0).getCurrentPositionRaw() > 2000);   // skipoffset 00:00:02

        control(adFrame, Gravity.END | Gravity.TOP).performClick();
        // Gives the looper time to handle the close before the frame and player are checked.
        runFor(100);

        assertEquals("close", events.get(events.size() - 1));
        assertEquals(0, adFrame.getChildCount());
        // END is the state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void linkTextAtTheEndOpensTheAdvertiserWithClickTracking() {
        play("pub-wrapper");
        runUntil(() -> events.contains("completion"));
        // The end screen's link is the first visible TextView in the frame.
        TextView link = find(adFrame, TextView.class, view -> view.getVisibility() == View.VISIBLE);

        assertEquals("Learn more", link.getText().toString());
        link.performClick();

        assertEquals("redirect", events.get(events.size() - 1));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://advertiser.example/tea?from=ad-1001", browser.getDataString());
        // The ad's click tracking and its wrapper's click tracking are each hit once; awaitHit's
        // extra 200 ms lets the second one arrive.
        assertEquals(1, awaitHit("/click?ad=1001"));
        assertEquals(1, server.hits("/click?ad=wrap-2001").size());
    }
}
