/*
 * Tests SetActivity, the screen that assigns apps and a colour to a code. It is opened either from
 * the ring for a new code or with a saved code already selected. It ticks apps in a grid, picks a
 * colour from three seek bars, and writes Codes2 only on OK.
 */
package pochi.sorceryhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.codes.tree.CodeTree;
import pochi.sorceryhome.view.AppView;
import pochi.sorceryhome.view.SorceryView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetActivityTest {
	SharedPreferences pref;

	@Before
	public void setUp() {
		pref = Device.addMailAndCamera();
	}

	/**
	 * Draws and taps the unsaved code "0 2 1 ", then builds SetActivity from the intent that the
	 * tap started.
	 */
	SetActivity openFromRing(MainActivity home) {
		Device.drawCode(home.sorceryView, 0, 240, 120);
		Device.tapRing(home.sorceryView);
		return Robolectric.buildActivity(SetActivity.class, Device.next()).setup().get();
	}

	/**
	 * Looks positions up in allApps so the test does not depend on its order; a missing package
	 * fails the test.
	 */
	int positionOf(SetActivity set, String packageName) {
		for (int i = 0; i < set.allApps.size(); i++) if (set.allApps.get(i).packageName.equals(packageName)) return i;
		throw new AssertionError(packageName);
	}

	@Test
	public void newCodeGetsItsAppsAndColourAndThenLaunchesThem() {
		SorceryView ring = Device.home().sorceryView;
		SetActivity set = openFromRing(ring.activity);
		GridView grid = set.findViewById(R.id.gridView);
		TextView name = set.findViewById(R.id.name_view);
		int mail = positionOf(set, Device.MAIL), camera = positionOf(set, Device.CAMERA);

		// Tapping a cell toggles its app. One tick shows the app's label, two show a count, and a
		// second tap on Camera unticks it again.
		grid.performItemClick(null, mail, mail);
		assertEquals("Mail", name.getText().toString());
		AppView cell = (AppView) grid.getAdapter().getView(mail, null, grid);
		assertEquals(View.VISIBLE, cell.checkMark.getVisibility());
		grid.performItemClick(null, camera, camera);
		assertEquals("2 apps", name.getText().toString());
		grid.performItemClick(null, camera, camera);
		assertEquals("Mail", name.getText().toString());
		// the ticked cell, reused for the unticked app, loses its mark
		assertEquals(View.GONE, ((AppView) grid.getAdapter().getView(camera, cell, grid)).checkMark.getVisibility());

		set.findViewById(R.id.color_button).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) picker.findViewById(R.id.red_seekBar)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.blue_seekBar)).setProgress(0);
		// With red and blue at 0 and green at 128, OK must set the colour button's background to
		// exactly that colour.
		int green = Color.rgb(0, 128, 0);
		((SeekBar) picker.findViewById(R.id.green_seekBar)).setProgress(128);
		Device.press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals(green, ((ColorDrawable) set.findViewById(R.id.color_button).getBackground()).getColor());

		set.findViewById(R.id.ok_button).performClick();
		assertTrue(set.isFinishing());
		// The new code is saved under the key 10000, with the package as its name and the colour
		// as Integer.toHexString of the int.
		CodeTree saved = new CodeTree(pref.getString("Codes2", null));
		assertEquals(Device.MAIL, saved.lookup(null, "10000", "name"));
		assertEquals(Integer.toHexString(green), saved.lookup(null, "10000", "color"));

		// A fresh home start reads the saved code back: drawing it colours the ring green, and
		// tapping it launches Mail.
		MainActivity home = Device.home();
		Device.drawCode(home.sorceryView, 0, 240, 120);
		assertEquals(green, home.color);
		Device.tapRing(home.sorceryView);
		assertEquals(Device.MAIL, Device.next().getComponent().getPackageName());
	}

	@Test
	public void savedCodeStartsWithItsAppsTickedAndCancelSavesNothing() {
		// The third package is not installed, so it is dropped from both the ticked apps and the
		// joined names.
		Device.saveCode(Device.MAIL + "," + Device.CAMERA + ",com.example.gone");
		MainActivity home = Device.home();
		// The folder is selected before SetActivity starts, so the screen opens on the saved
		// code's apps.
		home.appData.selectFolder("0 2 1 ");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(2, set.chosenApps.size());
		assertEquals(Device.MAIL + "," + Device.CAMERA, set.selectedNames);
		assertEquals("2 apps", ((TextView) set.findViewById(R.id.name_view)).getText().toString());
		// Codes2 is cleared first, so any write by Cancel would show up as a non-null value.
		pref.edit().remove("Codes2").commit();
		set.findViewById(R.id.cancel_button).performClick();
		assertTrue(set.isFinishing());
		assertNull(pref.getString("Codes2", null));
	}
}
