// Stand-in for the mobile game billing SDK's entry point (a billing service: not rebuilt here).
// Its billing view bills nothing and answers unpaid.
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.util.Log;

import cn.emagsoftware.gamebilling.view.BillingView;

public class GameInterface {
	public interface AnimationCompleteCallback {
		void onAnimationCompleted(boolean isSoundEnable);
	}

	public interface BillingViewCallBack {
		void onBillingSuccess();

		void onUserOperCancel();

		void onUserOperError(int errorCode);

		void onBillingFinish();
	}

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity.getPackageName());
	}

	/** The int and boolean options are not used by this stand-in. */
	public static BillingView getBillingView(Activity activity, int option, boolean flag,
			BillingViewCallBack callBack, String payCode) {
		return new BillingView(activity, callBack, payCode);
	}
}
