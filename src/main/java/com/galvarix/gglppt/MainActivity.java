/*
 * A full-screen activity that loads the native library, gives it the asset manager, shows a
 * GameSurfaceView and starts audio and game threads on resume. On pause it stops them and exits
 * the process. Each input event goes to the controller library, then the first controller's state
 * goes to native code.
 */
package com.galvarix.gglppt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import tv.ouya.console.api.OuyaController;

@TargetApi(16)
public class MainActivity extends Activity {
	
	
	static {
		// Runs at class initialisation, so the library is loaded before onCreate calls
		// nativeSetAssetManager.
		System.loadLibrary("main");
	}
	
	
	static public native void nativeSetAssetManager(AssetManager assets);
	static public native void nativePushControls(float updown, float leftright, int o_button, int u_button, int y_button, int a_button);
	
	
	
	GLSurfaceView mGLView;
	AudioThread mAudio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nativeSetAssetManager(this.getAssets());
		
       
		// Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
        try {
        	// Blocks the main thread for one second before the view is built; an interrupt only
        	// cuts the wait short.
        	Thread.sleep(1000);
        } catch (InterruptedException e) { }
        
        mGLView = new GameSurfaceView(this);
        // The framework requires setContentView to come after requestWindowFeature.
        setContentView(mGLView);
        
       
        mAudio = new AudioThread();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		// terminate only clears the flag; System.exit then ends the process, audio thread
		// included.
		mAudio.terminate();
		// kill app
		System.exit(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		
		// Each resume starts a new thread on the same AudioThread, which plays while mRunning is
		// true.
		Thread thread = new Thread(mAudio);
        thread.setName("Audio");
        thread.setDaemon(true);
		thread.start();
	}
	
	
	// handle controller input from the first connected controller
	private void updateControls() {
	 // Uses the first non-null controller of players 0 to 3; with none, nothing is pushed.
	 OuyaController c = null;
	 for(int ii = 0; ii < 4; ii++)
	 {
	     c = OuyaController.getControllerByPlayer(ii);
	     if(c != null)
	     {
	         break;
	     }
	 }
	 if(c != null)
	 {
	         //Use the dpad buttons to determine which direction on the dpad is pressed
	         float dpadleftright = 0.0f;
	         if(c.getButton(OuyaController.BUTTON_DPAD_LEFT))
	         {
	             dpadleftright = -1.0f;
	         }
	         else if(c.getButton(OuyaController.BUTTON_DPAD_RIGHT))
	         {
	             dpadleftright = 1.0f;
	         }

	         float dpadupdown = 0.0f;
	         if(c.getButton(OuyaController.BUTTON_DPAD_DOWN))
	         {
	             dpadupdown = -1.0f;
	         }
	         else if(c.getButton(OuyaController.BUTTON_DPAD_UP))
	         {
	             dpadupdown = 1.0f;
	         }
	         
	         //Obtain the current state of the left analog stick
	         float leftanaloghoriz = c.getAxisValue(OuyaController.AXIS_LS_X);
	         // Negated so the stick's sign matches the dpad, where up gives 1.0.
	         float leftanalogvert = -1 * c.getAxisValue(OuyaController.AXIS_LS_Y);

	         //The dpad overrides the analog stick
	         if(Math.abs(dpadleftright) > 0.0f)
	         {
	             leftanaloghoriz = dpadleftright;
	         }
	         
	         if(Math.abs(dpadupdown) > 0.0f)
	         {
	             leftanalogvert = dpadupdown;
	         }
	         
	         // Dead zone applied after the override: a stick value of 0.25 becomes 0, while dpad
	         // values of ±1 pass.
	         if(Math.abs(leftanaloghoriz) < 0.3)
	         {
	             leftanaloghoriz = 0.0f;
	         }
	 
	         if(Math.abs(leftanalogvert) < 0.3)
	         {
	             leftanalogvert = 0.0f;
	         }
	        
	     int o_button_state = c.getButton(OuyaController.BUTTON_O) ? 1 :0 ;
         int u_button_state = c.getButton(OuyaController.BUTTON_U) ? 1 :0 ;
         int y_button_state =  c.getButton(OuyaController.BUTTON_Y) ? 1 :0 ;
         int a_button_state = c.getButton(OuyaController.BUTTON_A) ? 1 :0 ;
	 
	         // Vertical comes before horizontal in the native argument order.
	         nativePushControls(leftanalogvert, leftanaloghoriz, o_button_state, u_button_state, y_button_state , a_button_state); 
	 }
	 
	}
	/**
	 * The library records the event before updateControls reads state; super sees the event only
	 * if the library did not handle it.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
	    boolean handled = OuyaController.onGenericMotionEvent(event);
	    updateControls();
	    return handled || super.onGenericMotionEvent(event);
	}
	
	/**
	 * Key presses follow the same record-then-push pattern.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean handled = OuyaController.onKeyDown(keyCode, event);
	    updateControls();
	    return handled || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
	    boolean handled = OuyaController.onKeyUp(keyCode, event);
	    updateControls();
	    return handled || super.onKeyUp(keyCode, event);
	}
	
	
}
