/*
 * Forwards the three renderer callbacks, which run on the GLSurfaceView's render thread, straight
 * to static native functions; the GL10 and EGLConfig arguments are dropped, so all GL state and
 * drawing stay on the native side.
 */
package com.galvarix.gglppt;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

/**
 * Hands the GL thread's surface, its size and every frame to native code.
 */
class GameRenderer implements GLSurfaceView.Renderer {

	static public native void nativeSurfaceCreated();
	static public native void nativeSurfaceChanged(int width, int height);
	static public native void nativeDrawFrame();

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeSurfaceCreated();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeSurfaceChanged(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		nativeDrawFrame();
	}
}
