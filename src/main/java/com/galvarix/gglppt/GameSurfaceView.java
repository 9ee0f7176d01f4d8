/*
 * Hosts an OpenGL ES 2 surface drawn by GameRenderer, plus a daemon thread that repeatedly calls
 * nativeStep. onResume resumes native code and starts that thread; onPause stops it and pauses
 * native code.
 */
package com.galvarix.gglppt;

import android.content.Context;
import android.opengl.GLSurfaceView;

class GameSurfaceView extends GLSurfaceView implements Runnable {
	volatile boolean running = false;
	
	GLSurfaceView.Renderer mRenderer;
	
	static public native int nativeStep();
	static public native void nativeResume();
	static public native void nativePause();
	
    public GameSurfaceView(Context context) { 

        super(context);
    	setEGLContextClientVersion(2);

    	mRenderer = new GameRenderer();
        setRenderer(mRenderer);
    	}
    
    public void onPause () {
    	super.onPause();
    	running = false;
    	nativePause();
    }
    
    public void onResume() {
    	super.onResume();
    	nativeResume();
    	
    	running = true;
    	
    	Thread thread = new Thread(this);
    	thread.setName("Game Loop");
    	thread.setDaemon(true);
    	thread.start();
    }

	@Override
	public void run() {
		while (running) {
			// A zero from nativeStep stops the loop, and only another onResume starts a new one.
			if (nativeStep() == 0) running = false;
		}
	}

}
