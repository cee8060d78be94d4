// Stand-in for the billing SDK's opening animation (a billing service: not rebuilt here): it asks
// whether sound is on and reports the answer.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;

import cn.emagsoftware.gamebilling.api.GameInterface;

public class OpeningAnimation extends PlainView {
	/** The boolean option is not used by this stand-in. */
	public OpeningAnimation(Context context, boolean option,
			GameInterface.AnimationCompleteCallback callback) {
		super(context, 0xFF203050, "开启声音？");
		addButton("开", () -> callback.onAnimationCompleted(true));
		addButton("关", () -> callback.onAnimationCompleted(false));
	}

	public void destroySplash() {
		removeAllViews();
	}
}
