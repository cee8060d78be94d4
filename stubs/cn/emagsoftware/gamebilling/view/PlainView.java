// Part of the billing SDK stand-in (a billing service: not rebuilt here): the plain view that its
// views are, a line of text over worded buttons on a solid colour.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlainView extends LinearLayout {
	PlainView(Context context, int colour, String text) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(colour);
		TextView line = new TextView(context);
		line.setText(text);
		addView(line);
	}

	void addButton(String word, Runnable action) {
		Button button = new Button(getContext());
		button.setText(word);
		button.setOnClickListener(v -> action.run());
		addView(button);
	}
}
