// Stand-in for the billing SDK's exit view (a billing service: not rebuilt here).
package cn.emagsoftware.gamebilling.view;

import android.content.Context;

import cn.emagsoftware.gamebilling.api.GameInterface;

public class GameExitView extends PlainView {
	public GameExitView(Context context, GameInterface.GameExitCallback callback) {
		super(context, 0xFF502020, "退出游戏？");
		addButton("确定", callback::onConfirmExit);
		addButton("取消", callback::onCancelExit);
	}
}
