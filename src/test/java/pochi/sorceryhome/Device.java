/*
 * Static helpers whose state lives in Robolectric's application: its package manager, its default
 * preferences and the queue of started activities that next() pops from. Because they share that
 * state, the helpers must be called in the order a user would act. Touches are given in polar form
 * around the SorceryView's centre, and each is followed by a drawn frame.
 */
package pochi.sorceryhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import pochi.sorceryhome.view.SorceryView;

/**
 * Test helper: what the device and the user do. Registers other apps in Robolectric's package
 * manager and draws on the home screen's SorceryView one frame per touch, as the view expects.
 */
final class Device {
	static final String MAIL = "com.example.mail", CAMERA = "com.example.camera";

	/** Registers Mail and Camera and returns the preferences the launcher keeps its data in. */
	static SharedPreferences addMailAndCamera() {
		addApp(MAIL, "Mail");
		addApp(CAMERA, "Camera");
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Saves one code "0 2 1 " holding the given name, as SetActivity writes it. */
	static void saveCode(String name) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Codes2",
				"{10000:} {group} {10000:code:} {0 2 1 } {10000:name:} {" + name + "} {10000:color:} {ff0000ff} {code:} {null} {name:} {} ").commit();
	}

	/**
	 * Adds an activity named <package>.Main with a MAIN/LAUNCHER filter, so queries for launchable
	 * apps find it, then labels the package's first activity.
	 */
	static void addApp(String packageName, String label) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
		packages.getInternalMutablePackageInfo(packageName).activities[0].nonLocalizedLabel = label;
	}

	/** Presses a dialog's button; the dialog hands the press on through the main looper. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
	 * height.
	 */
	static void frame(SorceryView view) {
		view.onDraw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static void touch(SorceryView view, int action, double angle, double distance) {
		// Angles are in degrees and turn clockwise because screen y grows downwards: angle 90 at
		// distance 100 lands 100 pixels straight below the centre.
		float x = (float) (view.centerX + distance * Math.cos(Math.toRadians(angle)));
		float y = (float) (view.centerY + distance * Math.sin(Math.toRadians(angle)));
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		frame(view);
	}

	/** Taps at each angle (degrees, clockwise from the right of the centre), then circles the centre once. */
	static void drawCode(SorceryView view, double... angles) {
		frame(view);
		// Taps sit halfway between the centre and the nearer edge. A 1080x1920 view has its centre
		// at (540, 960), so taps fall 270 pixels out.
		double distance = Math.min(view.centerX, view.centerY) / 2.0;
		for (double angle : angles) {
			touch(view, MotionEvent.ACTION_DOWN, angle, distance);
			touch(view, MotionEvent.ACTION_UP, angle, distance);
		}
		// The circle goes down at 10°, moves in 45° steps through 55, 100 and on to 370, and lifts
		// at 370, making one full turn around the centre.
		touch(view, MotionEvent.ACTION_DOWN, 10, distance);
		for (int angle = 55; angle <= 370; angle += 45) touch(view, MotionEvent.ACTION_MOVE, angle, distance);
		touch(view, MotionEvent.ACTION_UP, 370, distance);
	}

	static void tapRing(SorceryView view) {
		// A tap at distance zero lands on the centre itself.
		touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		touch(view, MotionEvent.ACTION_UP, 0, 0);
	}
}
