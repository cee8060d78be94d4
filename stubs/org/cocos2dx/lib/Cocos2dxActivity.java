// Stand-in for the cocos2d-x engine's Cocos2dxActivity (an engine: not rebuilt here). It keeps
// the volumes Main sets, so that a run or a test can read them.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public static float backgroundMusicVolume;
	public static float effectsVolume;

	public void setPackageName(String packageName) {
	}

	/**
	 * Only stores it; the engine sets its music player's volume.
	 */
	public static void setBackgroundMusicVolume(float volume) {
		backgroundMusicVolume = volume;
	}

	public static void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	/** Called by Cocos2dxRenderer once its GL surface is created. */
	public void onSurfaceCreated() {
	}
}
