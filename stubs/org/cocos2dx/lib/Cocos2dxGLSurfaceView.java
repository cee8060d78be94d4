// Stand-in for the cocos2d-x engine's GL view (an engine: not rebuilt here): it keeps the
// activity and text field it is given and draws through the renderer it is given.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	Cocos2dxActivity activity;
	Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Cocos2dxActivity activity) {
		this.activity = activity;
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}
}
