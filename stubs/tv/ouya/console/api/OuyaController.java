/*
 * Stand-in for the OUYA console's controller library, which no registry serves: a small working
 * replacement with only the members that MainActivity uses. A controller is an input device that
 * sends game-controller events; the first four seen take players 0 to 3.
 */
package tv.ouya.console.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class OuyaController {

	public static final int BUTTON_O = KeyEvent.KEYCODE_BUTTON_A;
	public static final int BUTTON_U = KeyEvent.KEYCODE_BUTTON_X;
	public static final int BUTTON_Y = KeyEvent.KEYCODE_BUTTON_Y;
	public static final int BUTTON_A = KeyEvent.KEYCODE_BUTTON_B;
	public static final int BUTTON_DPAD_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int BUTTON_DPAD_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final int BUTTON_DPAD_UP = KeyEvent.KEYCODE_DPAD_UP;
	public static final int BUTTON_DPAD_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int AXIS_LS_X = MotionEvent.AXIS_X;
	public static final int AXIS_LS_Y = MotionEvent.AXIS_Y;

	// Index is the player number.
	private static final List<OuyaController> sPlayers = new ArrayList<OuyaController>();

	private final int mDeviceId;
	private final Set<Integer> mHeld = new HashSet<Integer>();
	private final float[] mAxes = new float[64];

	private OuyaController(int deviceId) {
		mDeviceId = deviceId;
	}

	public static OuyaController getControllerByPlayer(int player) {
		return player >= 0 && player < sPlayers.size() ? sPlayers.get(player) : null;
	}

	// The event's controller, new ones taking the next free player; null when the event is from no controller.
	private static OuyaController of(InputEvent event) {
		if (!event.isFromSource(InputDevice.SOURCE_GAMEPAD) && !event.isFromSource(InputDevice.SOURCE_JOYSTICK)
				&& !event.isFromSource(InputDevice.SOURCE_DPAD)) {
			return null;
		}
		for (OuyaController c : sPlayers) {
			if (c.mDeviceId == event.getDeviceId()) {
				return c;
			}
		}
		OuyaController c = new OuyaController(event.getDeviceId());
		if (sPlayers.size() < 4) {
			sPlayers.add(c);
		}
		return c;
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		OuyaController c = of(event);
		if (c == null) {
			return false;
		}
		c.mHeld.add(keyCode);
		return true;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		OuyaController c = of(event);
		if (c == null) {
			return false;
		}
		c.mHeld.remove(keyCode);
		return true;
	}

	public static boolean onGenericMotionEvent(MotionEvent event) {
		OuyaController c = of(event);
		if (c == null) {
			return false;
		}
		for (int axis = 0; axis < c.mAxes.length; axis++) {
			c.mAxes[axis] = event.getAxisValue(axis);
		}
		return true;
	}

	public boolean getButton(int button) {
		return mHeld.contains(button);
	}

	public float getAxisValue(int axis) {
		return mAxes[axis];
	}
}
