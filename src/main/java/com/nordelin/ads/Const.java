/*
 * Shared constants: the SDK version and the server base addresses used by Config, intent extra
 * keys passed between the ad manager, the fullscreen activity and its broadcast receiver, and
 * image addresses, asset names, sizes and opacity for the player controls.
 */
package com.nordelin.ads;

/**
 * Constant values
 */
public class Const {
	/**
	 * Sent as the sv parameter of every ad request built by Config.
	 */
	public static final String VERSION = "3.11";

	public static final String SHARED_PREFERENCES_KEY = "apvSharedPreferences";

	/**
	 * Config picks this address for any Env other than DEVELOPMENT or TEST.
	 */
	public static final String AD_REQUEST_URL = "http://adserver.example/v2/vast.xml.php";
	public static final int HTTP_REQUEST_TIMEOUT = 10000;

	/**
	 * FullscreenActivity reads its broadcast identifier under this key, while
	 * FullscreenActivityBroadcastReceiver sends and checks identifiers under the ADACTIVITY key
	 * below.
	 */
	public static final String ADMANAGER_BROADCAST_IDENTIFIER_KEY = "com.nordelin.ads.AdManagerBroadcastIdentifier";
	public static final String ADACTIVITY_BROADCAST_IDENTIFIER_KEY = "com.nordelin.ads.AdActivityBroadcastIdentifier";

	// Development
	public static final String AD_REQUEST_URL_DEV = "http://dev.adserver.example/endpoints2/vast.xml.php";
	// Test
	public static final String AD_REQUEST_URL_TEST = "http://testserver.example/test/dev/vast/testing-vast-wrapper.xml.php";


	// Images for Native Control
	public static final String IMAGE_CLOSE_BUTTON_URL = "http://cdn.adserver.example/ui/uvat-2.x/close.png";
	public static final String IMAGE_SOUND_ON_BUTTON_URL = "http://cdn.adserver.example/ui/uvat-2.x/soundoff.png";
	public static final String IMAGE_SOUND_OFF_BUTTON_URL = "http://cdn.adserver.example/ui/uvat-2.x/soundon.png";
	public static final String IMAGE_PLAY_BUTTON_URL = "http://cdn.adserver.example/ui/uvat-2.x/play.png";
	public static final String IMAGE_REPLAY_BUTTON_URL = "http://cdn.adserver.example/ui/uvat-2.x/replay.png";
	public static final String IMAGE_BTN_EQ_URL = "http://cdn.adserver.example/ui/uvat-2.x/equalizer.png";

	public static final String IMAGE_LINK_BUTTON_URL = "http://cdn.adserver.example/ui/uvat-2.x/link.png";

    public static final int BASE_CONTROL_SIZE = 20;

    public static final int FULLSCREEN_CONTROL_SIZE = 30;

    public static final int BASE_PADDING_PIX = 5;

	public static final float CONTROL_UI_OPACITY = 1.0f;

	/**
	 * Unlike the IMAGE_ constants, these UI_ values are bare file names rather than full
	 * addresses.
	 */
	public static final String UI_CLOSE_BUTTON_URL = "apv_close-button@3x.png";
	public static final String UI_SOUND_ON_BUTTON_URL = "apv_volume-off@3x.png";
	public static final String UI_SOUND_OFF_BUTTON_URL = "apv_volume-on@3x.png";
	public static final String UI_LINK_BUTTON_URL = "apv_detail-button@3x.png";
	public static final String UI_INLINE_REPLAY_BUTTON_URL = "apv_btn_repeat.png";
	public static final String UI_INLINE_LINK_BUTTON_URL = "apv_btn_detail.png";
}
