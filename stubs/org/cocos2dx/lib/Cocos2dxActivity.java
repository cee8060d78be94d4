// Stand-in for the cocos2d-x engine's Cocos2dxActivity (an engine: not rebuilt here). It keeps
// what Main hands it, so that a run or a test can read it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public static float backgroundMusicVolume;
	public static float effectsVolume;
	protected String packageName;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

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
