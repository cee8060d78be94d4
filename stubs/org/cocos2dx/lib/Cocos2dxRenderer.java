// Stand-in for the cocos2d-x engine's renderer (an engine and a renderer: not rebuilt here). It
// tells the view's activity when its surface is created and draws nothing.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	private final Cocos2dxGLSurfaceView view;

	public Cocos2dxRenderer(Cocos2dxGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		view.activity.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	/**
	 * Draws nothing; the engine's renderer renders each frame in native code.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
