/*
 * Intents the host starts are taken from shadowOf(activity).getNextStartedActivity, passed through
 * delivered() and used to build FullscreenActivity. Its player is the second ShadowMediaPlayer in
 * players, and its close control is found in the decor view by corner gravity.
 */
package com.nordelin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.nordelin.common.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The ad in FullscreenActivity, opened by a tap on the inline ad or as an interstitial. */
public class FullscreenActivityTest extends AdHost {

    @Test
    public void tapPastTheSkipOffsetOpensFullscreenWhoseCloseReachesTheApp() {
        play("pub-inline");
        View video = find(adFrame, VideoView.class, view -> true);
        video.performClick();   // before the skip offset (00:00:02) a tap is only reported
        assertEquals("click", events.get(events.size() - 1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        runUntil(() -> control(adFrame, Gravity.END | Gravity.TOP) != null);   // past the skip offset
        video.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, awaitHit("e=fullscreen"));

        ActivityController<FullscreenActivity> fullscreen =
                Robolectric.buildActivity(FullscreenActivity.class, delivered(intent)).setup();
        // Waiting for STARTED avoids reading the position before the fullscreen player runs.
        runUntil(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(players.get(1).getCurrentPositionRaw() > 2000);   // it goes on from where the inline ad was
        // Opening full screen is not reported to the app as close.
        assertFalse(events.contains("close"));
        control(fullscreen.get().getWindow().getDecorView(), Gravity.END | Gravity.TOP).performClick();
        runUntil(() -> events.contains("close"));

        assertTrue(fullscreen.get().isFinishing());
        fullscreen.pause().stop().destroy();
        // exitFullscreen is awaited only after the activity has run to destroy.
        assertEquals(1, awaitHit("e=exitFullscreen"));
    }

    @Test
    public void finishInterstitialClosesTheInterstitial() {
        AdManager adManager = load("pub-inline", AdManager.PreloadType.METADATA);
        runUntil(() -> events.contains("ready"));
        adManager.showInterstitial(activity);
        ActivityController<FullscreenActivity> interstitial = Robolectric.buildActivity(FullscreenActivity.class,
                delivered(shadowOf(activity).getNextStartedActivity())).setup();
        runUntil(() -> events.contains("playing"));
        // Just after playing, before the skip offset, the interstitial shows no close control.
        assertNull(control(interstitial.get().getWindow().getDecorView(), Gravity.END | Gravity.TOP));

        // The app closes the interstitial itself, and runFor gives the finish time to happen.
        adManager.finishInterstitial();
        runFor(100);

        assertTrue(interstitial.get().isFinishing());
        interstitial.pause().stop().destroy();
        runUntil(() -> events.contains("close"));
        // The interstitial starts in full screen, so no fullscreen tracking request is sent.
        assertEquals(0, server.hits("e=fullscreen").size());
    }
}
