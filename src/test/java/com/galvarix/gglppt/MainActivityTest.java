/*
 * Launches MainActivity under Robolectric and checks, through lastLine, what reached the engine:
 * window setup, frame callbacks, pausing, controller input and audio. key and stick send their
 * events from device 7, so the stub sees them as one controller. The game loop and audio run on
 * their own threads, which threads looks for by name, and stop ends both before the next test.
 */
package com.galvarix.gglppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tv.ouya.console.api.OuyaController.*;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Exported by the libmain stand-in for the tests: the last line it printed.
	static native String lastLine();

	MainActivity activity;
	/**
	 * Source stamped on every key event; keyboardIsNoController switches it to keyboard, and
	 * JUnit's new instance per test resets it.
	 */
	int source = InputDevice.SOURCE_GAMEPAD;

	@Before
	public void launch() {
		// setup() drives create, start and resume, so the engine has already printed resume when a
		// test begins.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// What MainActivity.onPause does but System.exit(0), which would end the test JVM.
	@After
	public void stop() throws InterruptedException {
		activity.mGLView.onPause();
		activity.mAudio.terminate();
		threads("Game Loop", false);
		threads("Audio", false);
	}

	// Waits until a thread of that name runs, or none does; true when it came to pass.
	static boolean threads(String name, boolean running) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (running == Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name))) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	boolean key(int code, boolean down) {
		KeyEvent event = new KeyEvent(0, 0, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, 0, 0, 7, 0, 0, source);
		return down ? activity.onKeyDown(code, event) : activity.onKeyUp(code, event);
	}

	boolean stick(float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0, 0, 0, 1, 1, 7, 0);
		event.setSource(InputDevice.SOURCE_JOYSTICK);
		return activity.onGenericMotionEvent(event);
	}

	static byte[] next(BlockingQueue<byte[]> written, boolean tone) throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			byte[] data = written.poll(5, TimeUnit.SECONDS);
			// Buffers of the other kind are skipped because the audio thread may still be writing
			// them when the button changes; a null from a 5-second timeout just uses up one of the
			// 20 tries.
			if (data != null && tone != Arrays.equals(data, new byte[data.length])) {
				return data;
			}
		}
		throw new AssertionError(tone ? "no tone" : "no silence");
	}

	@Test
	public void startsFullScreenAndPlays() throws InterruptedException {
		assertSame(activity.mGLView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(((GameSurfaceView) activity.mGLView).mRenderer instanceof GameRenderer);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("resume", lastLine());
		assertTrue(threads("Game Loop", true) && threads("Audio", true));

		BlockingQueue<byte[]> written = new LinkedBlockingQueue<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			if (track == activity.mAudio.mTrack) {
				written.add(data);
			}
		});
		// Every write must be exactly the minimum buffer for 22050 Hz stereo 16-bit PCM, silent or
		// not.
		int size = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		assertEquals(size, next(written, false).length);
		key(BUTTON_O, true);
		assertEquals(size, next(written, true).length);
		key(BUTTON_O, false);
		next(written, false);
	}

	@Test
	public void framesReachTheEngine() {
		GLSurfaceView.Renderer renderer = ((GameSurfaceView) activity.mGLView).mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1920, 1080);
		assertEquals("surface 1920x1080", lastLine());
		// Frames are only checked for not throwing.
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
	}

	@Test
	public void stopEndsTheLoopAndTheAudio() throws InterruptedException {
		// Lets the loop take a few steps, since the regex wants a count of at least 1 with no
		// leading zero.
		Thread.sleep(100);
		activity.mGLView.onPause();
		assertTrue(lastLine(), lastLine().matches("pause after [1-9][0-9]* steps"));
		assertTrue(threads("Game Loop", false));
		activity.mAudio.terminate();
		assertTrue(threads("Audio", false));
	}

	@Test
	public void stickAndDpadReachTheEngine() {
		// From these lines, the first printed value is the stick's Y negated and the second is its
		// X, and an X of 0.29 on its own prints as 0.00.
		assertTrue(stick(0.29f, -0.31f));
		assertEquals("controls 0.31 0.00 0 0 0 0", lastLine());
		stick(0.5f, 0.5f);
		assertEquals("controls -0.50 0.50 0 0 0 0", lastLine());
		key(BUTTON_DPAD_RIGHT, true);
		key(BUTTON_DPAD_UP, true);
		assertEquals("controls 1.00 1.00 0 0 0 0", lastLine());
		// Left and down pressed while right and up are still held must give -1.00 -1.00, and the
		// held D-pad outweighs the 0.5 stick.
		key(BUTTON_DPAD_LEFT, true);
		key(BUTTON_DPAD_DOWN, true);
		assertEquals("controls -1.00 -1.00 0 0 0 0", lastLine());
		for (int code : new int[] { BUTTON_DPAD_LEFT, BUTTON_DPAD_RIGHT, BUTTON_DPAD_UP, BUTTON_DPAD_DOWN }) {
			key(code, false);
		}
		stick(0, 0);
		assertEquals("controls 0.00 0.00 0 0 0 0", lastLine());
	}

	@Test
	public void eachButtonHasItsPlace() {
		// The four digits after the axes stand for O, U, Y and A, in that order.
		int[] buttons = { BUTTON_O, BUTTON_U, BUTTON_Y, BUTTON_A };
		String[] pushed = { "1 0 0 0", "0 1 0 0", "0 0 1 0", "0 0 0 1" };
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(key(buttons[i], true));
			assertEquals("controls 0.00 0.00 " + pushed[i], lastLine());
			assertTrue(key(buttons[i], false));
			assertEquals("controls 0.00 0.00 0 0 0 0", lastLine());
		}
	}

	@Test
	public void keyboardIsNoController() {
		// The gamepad release makes the engine print an all-zero controls line first, so the last
		// check shows the keyboard press changed nothing.
		key(BUTTON_O, false);
		source = InputDevice.SOURCE_KEYBOARD;
		assertFalse(key(BUTTON_O, true));
		assertEquals("controls 0.00 0.00 0 0 0 0", lastLine());
	}
}
