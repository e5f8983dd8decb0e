/*
 * Each test starts an AdManager for a publisher id through AdHost and drives the looper with
 * runUntil until a callback shows up in events. It then checks the recorded callbacks, the
 * requests the server saw and what the first ShadowMediaPlayer was given to play.
 */
package com.nordelin.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

/** AdManager.load against the stand-in ad server. */
public class AdManagerLoadTest extends AdHost {

    @Test
    public void wrapperLeadsToAReadyAdThatPlaysTheMediaFileClosestToTheScreen() {
        play("pub-wrapper");

        // mute is reported before playing, so the ad starts with its sound off.
        assertEquals(List.of("ready", "mute", "playing"), events);
        String inline = server.hits("http://adserver.example/ads/inline.xml?").get(0);
        assertTrue(inline, inline.contains("&app=net.quaravex.bpressure&cb="));   // the tag's macros are filled in
        // 640x360 mp4 fits the 360x640 dp screen best (1280x720 and 320x180 mp4 and a 640x360 webm are offered)
        assertEquals(DataSource.toDataSource(MEDIA_URL), players.get(0).getDataSource());
    }

    @Test
    public void preloadAllDownloadsTheMediaFileAndPlaysTheCachedCopy() throws IOException {
        AdManager adManager = load("pub-inline", AdManager.PreloadType.ALL);
        runUntil(() -> events.contains("ready"));
        // ALL fetches the media once before ready; the same count after playing shows that
        // playback made no second request.
        assertEquals(1, server.hits(MEDIA_URL).size());
        adManager.showAd(adFrame);
        runUntil(() -> events.contains("playing"));

        byte[] served = Files.readAllBytes(Paths.get("stubs/adserver/media/placeholder.mp4"));
        try (Stream<Path> files = Files.walk(activity.getCacheDir().toPath())) {
            // The first regular file in the cache directory is the one compared, so the media file
            // has to be the only file there.
            Path cached = files.filter(file -> file.toFile().isFile()).findFirst().get();
            assertArrayEquals(served, Files.readAllBytes(cached));
            assertEquals(DataSource.toDataSource(cached.toString()), players.get(0).getDataSource());
        }
        assertEquals(1, server.hits(MEDIA_URL).size());
    }

    @Test
    public void publisherWithoutAnAdGetsNoAd() {
        load("pub-nobody", AdManager.PreloadType.METADATA);
        runUntil(() -> !events.isEmpty());

        assertEquals(List.of("failed NO_AD"), events);
        // There is one ad request for the publisher, so the empty answer is not retried.
        assertEquals(1, server.hits("/v2/vast.xml.php?s=pub-nobody&").size());
    }

    @Test
    public void unreachableAdServerGivesServerError() throws IOException {
        server.close();
        server.useAsHttpProxy();   // the requests still go to the server's address, where nothing answers now
        load("pub-inline", AdManager.PreloadType.METADATA);
        runUntil(() -> !events.isEmpty());

        assertEquals(List.of("failed SERVER_ERROR"), events);
    }

    @Test
    public void showingBeforeTheAdIsReadyGivesNoAd() {
        // showAd runs before any looper time passes, so the ad is not ready yet.
        load("pub-inline", AdManager.PreloadType.METADATA).showAd(adFrame);
        runUntil(() -> !events.isEmpty());

        assertEquals("failed NO_AD", events.get(0));
        assertEquals(0, adFrame.getChildCount());
    }
}
