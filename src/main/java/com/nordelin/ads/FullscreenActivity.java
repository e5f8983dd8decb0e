/*
 * Shows an ad full screen. onCreate reads the AdConfiguration from the intent and adjusts it for
 * this mode. It then builds a FullscreenManager and an AdView inside a black FrameLayout. The
 * PLAY_MORE extra chooses between two startup modes that differ in skip offset and in which
 * controls appear first. The manager is destroyed with the activity, and the back key is routed to
 * the manager instead of the default finish.
 */
package com.nordelin.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nordelin.common.util.Strings;

public class FullscreenActivity extends Activity {
	private FullscreenManager mFullscreenManager;
	private AdView mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// Window features must be requested before setContentView adds content, which happens
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		boolean manualTriggered = true;

		Intent intent = getIntent();
		// The extra is required here, since its getters are called straight away.
		AdConfiguration adConfiguration = (AdConfiguration)intent.getSerializableExtra(AdManager.AD_CONFIGURATION_KEY);
		adConfiguration.getVastAd().setFullscreenEnabled(false);
		adConfiguration.getPlacementInfo().setSoundEnabled(true);
		if (intent.getBooleanExtra("PLAY_MORE", false)) {
			// play more
			adConfiguration.getPlacementInfo().setSkipOffset(0);
			manualTriggered = false;
		}
		// Falls back to -1 when the extra is missing; the value is passed to the manager as given.
		long broadcastIdentifier = intent.getLongExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, -1);

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);

		setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mFullscreenManager = new FullscreenManager(this, adConfiguration, broadcastIdentifier, manualTriggered);
		mPlayer = new AdView(mFullscreenManager, this);
		layout.addView(mPlayer);

		// In the PLAY_MORE case the close button is shown at once; otherwise only the link-text
		// hidden flag is cleared. Both cases show the link text when the ad has one.
		if (!manualTriggered) {
			mPlayer.setCloseButtonHidden(false);
			mPlayer.showCloseButton();

			if (!Strings.isNullOrEmpty(mPlayer.mAdConfiguration.getVastAd().getLinkText())) {
				mPlayer.showLinkText();
			}
		} else {
			mPlayer.setLinkTextHidden(false);

			if (!Strings.isNullOrEmpty(mPlayer.mAdConfiguration.getVastAd().getLinkText())) {
				mPlayer.showLinkText();
			}
		}
	}

	@Override
	protected void onDestroy() {
		mFullscreenManager.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after the manager is told the view is hidden and closes, so the default
		// back handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mFullscreenManager.onAdViewInvisible();
			mFullscreenManager.onClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
