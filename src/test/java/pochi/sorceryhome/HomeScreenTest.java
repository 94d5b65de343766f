/*
 * Tests the home screen as a user meets it: start-up reading the preferences, the help dialog,
 * drawing codes with Device, launching or reassigning what a code holds, folder codes, and the
 * install receiver. Before each test, Mail and Camera are registered. The default preferences and
 * the Application, which is the launcher's AppData, are kept so that assertions can check both the
 * stored text and the loaded state.
 */
package pochi.sorceryhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import pochi.sorceryhome.view.SorceryView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
	static final String MAIL = Device.MAIL, CAMERA = Device.CAMERA;
	AppData app;
	SharedPreferences pref;

	@Before
	public void setUp() {
		pref = Device.addMailAndCamera();
		app = (AppData) RuntimeEnvironment.getApplication();
	}

	@Test
	public void startLoadsSettingsAppsCodesAndWidgetsAndShowsHelpOnFirstRunOnly() {
		Device.saveCode(MAIL);
		// Widgets2 uses the same brace format as Codes2, with one group per widget holding its id,
		// label, width and height. shadow_mode is stored as a string and read back as the number
		// 2.
		pref.edit().putString("Widgets2", "{10000:} {group} {10000:id:} {7} {10000:label:} {Clock} {10000:width:} {50} {10000:height:} {20} ")
				.putInt("basic_color", Color.BLUE).putString("shadow_mode", "2").putBoolean("show_book", false).commit();
		MainActivity activity = Device.home();

		assertEquals(Color.BLUE, app.basicColor);
		assertEquals(2, app.shadowMode);
		// Setting show_book to false hides the book button but keeps its layout space, since it is
		// INVISIBLE rather than GONE, while the help button stays visible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bookButton).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.helpButton).getVisibility());
		assertEquals("Mail", app.apps.get(MAIL).label.toString());
		// The launcher's own package must not appear in the app map.
		assertFalse(app.apps.containsKey(app.getPackageName()));
		assertEquals(MAIL, app.rootFolder.child("0 2 1 ").name);
		assertEquals(Color.BLUE, app.rootFolder.child("0 2 1 ").color);
		assertEquals(1, app.items.size());
		assertEquals(7, app.items.get(0).widgetId);
		assertEquals("Clock", app.items.get(0).label);
		assertEquals(50, app.items.get(0).horizontal);
		assertEquals(20, app.items.get(0).vertical);

		// the help dialog's quoted part opens the system's home settings
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		TextView message = help.findViewById(android.R.id.message);
		Spanned text = (Spanned) message.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// Only the quoted phrase carries the ClickableSpan, and clicking it starts an intent with
		// the home-settings action.
		assertEquals("'Home settings'", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(message);
		assertEquals(Settings.ACTION_HOME_SETTINGS, Device.next().getAction());

		// After the reset, a second start must show no dialog at all, so help appears on the first
		// run only.
		ShadowAlertDialog.reset();
		Device.home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void helpButtonShowsHelp() {
		MainActivity activity = Device.home();
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.helpButton).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void circleWithNoTapsOpensSubActivity() {
		SorceryView view = Device.home().sorceryView;
		// A circle with no taps still yields six zero entries, and tapping the ring then opens
		// SubActivity rather than an app.
		Device.drawCode(view);
		assertEquals("0 0 0 0 0 0 ", view.selectedPath);
		Device.tapRing(view);
		assertEquals(SubActivity.class.getName(), Device.next().getComponent().getClassName());
	}

	@Test
	public void savedCodeLaunchesItsApp() {
		Device.saveCode(MAIL);
		MainActivity activity = Device.home();
		// Taps at 0°, 240° and 120° are read clockwise from the first. 0° is tap 0, 120° comes
		// next and was tap 2, then 240° was tap 1, which gives "0 2 1 ", the code saveCode stored.
		// The ring takes its colour and centre bitmap before any tap.
		Device.drawCode(activity.sorceryView, 0, 240, 120);
		assertEquals(Color.BLUE, activity.color);
		assertNotNull(activity.sorceryView.centerBitmap);
		Device.tapRing(activity.sorceryView);
		assertEquals(MAIL, Device.next().getComponent().getPackageName());
	}

	@Test
	public void codeOfSeveralAppsOpensGridThatBackCloses() {
		// The name lists two packages, so tapping the ring shows a grid of both instead of
		// launching one.
		Device.saveCode(MAIL + "," + CAMERA);
		MainActivity activity = Device.home();
		Device.drawCode(activity.sorceryView, 0, 240, 120);
		Device.tapRing(activity.sorceryView);
		// The grid is added as the fourth child of frameLayout; back removes it, leaving three,
		// and clears gridShown.
		GridView grid = (GridView) activity.frameLayout.getChildAt(3);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(CAMERA, Device.next().getComponent().getPackageName());
		// A long press opens the system details screen for the pressed app, addressed as
		// package:<name>.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		Intent details = Device.next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:" + MAIL, details.getDataString());

		activity.onBackPressed();
		assertEquals(3, activity.frameLayout.getChildCount());
		assertFalse(activity.sorceryView.gridShown);
	}

	@Test
	public void codeWhoseAppIsGoneIsReassigned() {
		// The package is not installed, yet the ring still appears. Tapping it opens SetActivity,
		// with the stale name kept in the selected folder.
		Device.saveCode("com.example.gone");
		MainActivity activity = Device.home();
		Device.drawCode(activity.sorceryView, 0, 240, 120);
		assertTrue(activity.sorceryView.hasRing);
		Device.tapRing(activity.sorceryView);
		assertEquals(SetActivity.class.getName(), Device.next().getComponent().getClassName());
		assertEquals("com.example.gone", app.selectedFolder.name);
	}

	@Test
	public void folderCodeOpensSecondRingForItsSubCodes() {
		// The root code "0 1 2 " has an empty name and one sub code under the key 10000:10000, so
		// it acts as a folder.
		pref.edit().putString("Codes2", "{10000:} {group} {10000:code:} {0 1 2 } {10000:name:} {} "
				+ "{10000:10000:} {group} {10000:10000:code:} {0 2 1 } {10000:10000:name:} {" + CAMERA + "} ").commit();
		MainActivity activity = Device.home();
		SorceryView view = activity.sorceryView;
		// Read clockwise, 0°, 120° and 240° give "0 1 2 ", the folder: a second ring opens and no
		// first-level ring is shown.
		Device.drawCode(view, 0, 120, 240);
		assertNotNull(view.secondaryRing);
		assertFalse(view.hasRing);
		Device.drawCode(view, 0, 240, 120);
		Device.tapRing(view);
		assertEquals(CAMERA, Device.next().getComponent().getPackageName());
		// Launching from the second ring resets the current folder to the very same root object.
		assertTrue(app.currentFolder == app.rootFolder);
	}

	@Test
	public void installReceiverReloadsApps() {
		Device.home();
		Device.addApp("com.example.maps", "Maps");
		// Robolectric registers the manifest's receiver for its actions alone, without the data scheme
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED);
		added.putExtra(Intent.EXTRA_UID, 1);
		app.sendBroadcast(added);
		// The main looper is idled so the receiver's posted work has run before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(app.apps.containsKey("com.example.maps"));
	}
}
