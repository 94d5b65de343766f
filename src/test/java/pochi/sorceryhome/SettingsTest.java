/*
 * Checks that settings changed from SubActivity's menu take effect on the running home screen and
 * survive a restart. The path runs from home, through a bare circle that opens SubActivity, to its
 * settings item starting SettingActivity for a result. Rows are then chosen by position, and the
 * result is handed back before home pauses and resumes.
 */
package pochi.sorceryhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/** Taps the setting at this row; a list setting then picks the entry at choice, which closes its dialog. */
	void choose(SettingActivity settings, int row, int choice) {
		// Clicks the row through the screen's own item listener. A choice of -1 means a plain
		// toggle row with no dialog, and idling runs any work the click posted.
		settings.getPreferenceScreen().onItemClick(null, null, row, 0);
		if (choice >= 0) {
			AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
			list.getListView().performItemClick(null, choice, choice);
			list.dismiss();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsChosenFromSubActivityAreInForceOnReturnAndAfterRestart() {
		Device.addApp(Device.MAIL, "Mail");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		AppData app = home.get().appData;
		// The icon from before the change, kept to show that the icons are reloaded.
		Bitmap clipped = app.apps.get(Device.MAIL).icon;
		Device.drawCode(home.get().sorceryView);
		Device.tapRing(home.get().sorceryView);
		SubActivity sub = Robolectric.buildActivity(SubActivity.class, Device.next()).setup().get();
		ShadowActivity screen = shadowOf(sub);
		screen.clickMenuItem(R.id.menu_settings);
		ShadowActivity.IntentForResult request = screen.getNextStartedActivityForResult();
		// 2 is the request code SubActivity uses when it starts the settings screen.
		assertEquals(2, request.requestCode);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
		// Rows are chosen by position, so reordering settings.xml changes what each call sets;
		// together, the six choices must yield the values asserted below.
		choose(settings, 0, 1);
		choose(settings, 1, 0);
		choose(settings, 2, -1);
		choose(settings, 3, -1);
		choose(settings, 4, -1);
		choose(settings, 5, 1);
		settings.finish();
		// The result code comes from SettingActivity itself, which sets it in onCreate.
		screen.receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
		// Pausing and resuming home must apply the new settings without a restart.
		home.pause().resume();

		assertEquals(Color.WHITE, app.basicColor);
		assertEquals(Color.WHITE, home.get().sorceryView.basicColor);
		assertEquals(0, app.shadowMode);
		assertFalse(app.showCenter);
		assertEquals(View.INVISIBLE, home.get().findViewById(R.id.bookButton).getVisibility());
		assertEquals(View.INVISIBLE, home.get().findViewById(R.id.helpButton).getVisibility());
		assertNull(app.iconMode);
		assertFalse(clipped.sameAs(app.apps.get(Device.MAIL).icon));

		// A new MainActivity reads the stored values again, so the choices persist across a
		// restart.
		MainActivity again = Device.home();
		assertEquals(Color.WHITE, app.basicColor);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.bookButton).getVisibility());
		assertNull(app.iconMode);
	}
}
