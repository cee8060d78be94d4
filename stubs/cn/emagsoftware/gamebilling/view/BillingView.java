// Stand-in for the billing SDK's billing view (a billing service: not rebuilt here). It bills
// nothing: pay answers unpaid, error 8, unless a test has set answerPaid.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import cn.emagsoftware.gamebilling.api.GameInterface;

public class BillingView extends PlainView {
	/** Set by tests alone. */
	public static boolean answerPaid;
	private static final Set<String> paidCodes = new HashSet<>();

	public BillingView(Context context, GameInterface.BillingViewCallBack callBack, String payCode) {
		super(context, 0xFF204020, "计费点 " + payCode);
		addButton("支付", () -> {
			if (!answerPaid) {
				callBack.onUserOperError(8);
			} else if (paidCodes.add(payCode)) {
				callBack.onBillingSuccess();
			} else {
				callBack.onBillingFinish();
			}
		});
		addButton("取消", callBack::onUserOperCancel);
	}
}
