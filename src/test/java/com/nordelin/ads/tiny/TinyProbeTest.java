package com.nordelin.ads.tiny;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.Env;
import com.nordelin.common.util.Views;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyProbeTest {
    static final String MEDIA = "http://adserver.example/tiny/video.mp4";
    static final String XML = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>"
            + "<Impression>http://adserver.example/track/impression</Impression><Creatives><Creative id=\"c1\"><Linear>"
            + "<Duration>00:00:10</Duration><TrackingEvents><Tracking event=\"start\">http://adserver.example/track/start</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://advertiser.example/</ClickThrough><ClickTracking>http://adserver.example/track/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">" + MEDIA + "</MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("HWACC " + Views.hasHardwareAcceleration(activity) + " flags=" + Integer.toHexString(activity.getWindow().getAttributes().flags));
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), new ShadowMediaPlayer.MediaInfo(10000, 100));
        final List<String> events = new ArrayList<>();
        TinyAdManager manager = new TinyAdManager(activity, "pub", Env.DEVELOPMENT);
        manager.setTinyAdListener(new TinyAdListener() {
            public void onReadyToPlayAd() { events.add("ready"); }
            public void onFailedToPlayAd(ErrorCode e) { events.add("failed " + e); }
        });
        manager.load(XML);
        long end = System.currentTimeMillis() + 15000;
        while (events.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("EVENTS " + events);
        manager.showAd(frame);
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(100); }
        TinyAdView view = (TinyAdView) frame.getChildAt(0);
        VastPlayer player = (VastPlayer) view.getChildAt(0);
        System.out.println("STATE " + manager.getAdConfiguration().getVastAd().getVastEventState() + " t=" + manager.getAdConfiguration().getVastAd().getCurrentTime()
          + " w=" + view.getWidth() + "x" + view.getHeight() + " p=" + player.getWidth() + "x" + player.getHeight());
        com.nordelin.common.VideoView vv = (com.nordelin.common.VideoView) player.getChildAt(0);
        System.out.println("VV inplayback=" + vv.isInPlaybackState() + " playing=" + vv.isPlaying() + " pos=" + vv.getCurrentPosition() + " shown=" + player.isShown() + " winvis=" + player.getWindowVisibility());
        System.out.println("EVENTS " + events);
    }
}
