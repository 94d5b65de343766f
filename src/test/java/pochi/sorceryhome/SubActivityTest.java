/*
 * Robolectric tests drive SubActivity through the same taps a user makes on the home ring, then
 * check the app grid, widget adding and editing, the code list and the wallpaper menu. setUp seeds
 * preferences with the mail and camera apps through Device and lets the shadow widget manager bind
 * ids. Each test opens the activity with open or openAppList, which keep the controller in opened
 * so a test can destroy it later. Device.next hands back the next started intent. Dialogs are
 * fetched as the latest alert dialog, so each press must follow the step that showed its dialog.
 */
package pochi.sorceryhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.codes.tree.CodeTree;
import pochi.sorceryhome.view.SorceryView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubActivityTest {
	/**
	 * Preferences from Device.addMailAndCamera. Tests write keys such as counts or Widgets2 here
	 * before opening, so SubActivity reads them when it is set up.
	 */
	SharedPreferences pref;
	ShadowAppWidgetManager widgets;
	/**
	 * Controller of the last opened activity, kept so a test can drive it to destroy.
	 */
	ActivityController<SubActivity> opened;

	@Before
	public void setUp() {
		pref = Device.addMailAndCamera();
		widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		// Lets widget ids be bound in the shadow manager, which the widget tests need before
		// handing ids back as results.
		widgets.setAllowedToBindAppWidgets(true);
	}

	/** Opens SubActivity as the user does: a circle with no taps, then a tap on the ring. */
	SubActivity open() {
		SorceryView ring = Device.home().sorceryView;
		Device.drawCode(ring);
		Device.tapRing(ring);
		// Builds SubActivity from the intent the ring tap started. setup runs it through create,
		// start and resume.
		opened = Robolectric.buildActivity(SubActivity.class, Device.next()).setup();
		return opened.get();
	}

	SubActivity openAppList() {
		SubActivity sub = open();
		// Tab 1 holds the installed app grid. Idling the main looper runs posted work before the
		// caller looks at the views.
		sub.getActionBar().selectTab(sub.getActionBar().getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		return sub;
	}

	/**
	 * Registers a fake installed provider. With configure set it also gets a component named name
	 * plus Setup, which makes adding it start a configuration activity.
	 */
	AppWidgetProviderInfo provider(String name, boolean configure) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.example.widgets", name);
		info.label = name;
		if (configure) info.configure = new ComponentName("com.example.widgets", name + "Setup");
		widgets.addInstalledProvider(info);
		return info;
	}

	/**
	 * Opens the edit menu and returns the list view of the dialog that menu shows.
	 */
	ListView editList(SubActivity sub) {
		shadowOf(sub).clickMenuItem(R.id.menu_edit);
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@Test
	public void appListShowsMostUsedFirstAndLaunchesCountingTheUse() {
		long now = System.currentTimeMillis() / 60000;
		// Gives the camera a count of 9 and a last-use time of now in minutes, so it ranks ahead
		// of mail.
		pref.edit().putString("counts", "{" + Device.CAMERA + ":} {" + Device.CAMERA + "} {" + Device.CAMERA + ":count:} {9} {"
				+ Device.CAMERA + ":time:} {" + now + "} ").commit();
		SubActivity sub = openAppList();
		GridView grid = sub.tabView.findViewById(R.id.gridView);
		assertEquals(Device.CAMERA, sub.installedApps.get(0).packageName);

		// A long press on position 1, the mail app, opens its details settings page instead of
		// launching it.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		Intent details = Device.next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:" + Device.MAIL, details.getDataString());

		// A click on position 0 launches the camera and finishes the activity. The stored count
		// rises from 9 to 10.
		grid.performItemClick(null, 0, 0);
		assertEquals(Device.CAMERA, Device.next().getComponent().getPackageName());
		assertTrue(sub.isFinishing());
		assertEquals("10", new CodeTree(pref.getString("counts", null)).lookup(null, Device.CAMERA, "count"));
	}

	@Test
	public void widgetPickedAndConfiguredIsAddedSavedAndShownAtItsSize() {
		AppWidgetProviderInfo clock = provider("Clock", false), weather = provider("Weather", true);
		SubActivity sub = open();
		ShadowActivity screen = shadowOf(sub);
		// The next id the host allocates is 7, so the pick intent must carry 7.
		shadowOf(sub.widgetHost).setAppWidgetIdToAllocate(7);
		editList(sub);
		Device.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		assertEquals(7, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// The id is bound to a provider without a configure component, so the result adds the
		// clock directly.
		widgets.bindAppWidgetId(7, clock.provider);
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));

		// Weather has a configure component, so its result starts configuration and the item count
		// stays at 1 until that result arrives.
		widgets.bindAppWidgetId(8, weather.provider);
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
		Intent configure = screen.getNextStartedActivityForResult().intent;
		assertEquals(weather.configure, configure.getComponent());
		assertEquals(1, sub.appData.items.size());
		screen.receiveResult(configure, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));

		LinearLayout parent = sub.tabView.findViewById(R.id.parent);
		// Two widgets give four children; the delete test shows two children for one widget.
		assertEquals(4, parent.getChildCount());
		// Worked example: with 1080 px width and density 2.625, (1080 − 26.25) / 100 truncates to
		// 10. That gives a width of 1000 and a height of 300 for the 100 by 30 clock.
		int pitch = (int) ((sub.getResources().getDisplayMetrics().widthPixels - 10 * sub.getResources().getDisplayMetrics().density) / 100);
		assertEquals(100 * pitch, parent.getChildAt(0).getLayoutParams().width);
		assertEquals(30 * pitch, parent.getChildAt(0).getLayoutParams().height);

		Device.home();
		// After returning home, appData holds both widgets in the order they were added, clock
		// first.
		assertEquals(2, sub.appData.items.size());
		assertEquals(7, sub.appData.items.get(0).widgetId);
		assertEquals("Weather", sub.appData.items.get(1).label);
		opened.destroy();
		// Destroying the activity stops the widget host from listening.
		assertFalse(shadowOf(sub.widgetHost).isListening());
	}

	@Test
	public void widgetRowsResizeMoveAndDelete() {
		widgets.bindAppWidgetId(7, provider("Clock", false).provider);
		widgets.bindAppWidgetId(8, provider("Weather", false).provider);
		// Two saved rows keyed 10000 and 10001 hold widget ids 7 and 8, each 100 wide and 30 high.
		pref.edit().putString("Widgets2", "{10000:} {group} {10000:id:} {7} {10000:label:} {Clock} {10000:width:} {100} {10000:height:} {30} "
				+ "{10001:} {group} {10001:id:} {8} {10001:label:} {Weather} {10001:width:} {100} {10001:height:} {30} ").commit();
		SubActivity sub = open();

		ListView list = editList(sub);
		// Clicking row 0 opens the size dialog, where the clock is set to 50 by 20.
		list.performItemClick(null, 0, 0);
		AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) size.findViewById(R.id.horizontalPicker)).setValue(50);
		((NumberPicker) size.findViewById(R.id.verticalPicker)).setValue(20);
		Device.press(size, DialogInterface.BUTTON_POSITIVE);

		// A long press opens the move dialog. Setting it to 2 moves the clock second, so Weather
		// becomes item 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) move.findViewById(R.id.numberPicker)).setValue(2);
		Device.press(move, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Weather", list.getAdapter().getItem(0));

		// Row 0 is now Weather. The negative button deletes it, leaving one row and two children
		// in the parent.
		list.performItemClick(null, 0, 0);
		Device.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) sub.tabView.findViewById(R.id.parent)).getChildCount());

		Device.home();
		assertEquals(1, sub.appData.items.size());
		assertEquals("Clock", sub.appData.items.get(0).label);
		assertEquals(50, sub.appData.items.get(0).horizontal);
		assertEquals(20, sub.appData.items.get(0).vertical);
	}

	@Test
	public void codeListEditsOrDeletesTheFoldersCodes() {
		Device.saveCode(Device.MAIL);
		SubActivity sub = openAppList();
		ListView list = editList(sub);
		// The Mail folder's saved code is the only entry and is shown with its label.
		assertEquals("0 2 1  : Mail", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		// The positive button edits the code: it starts SetActivity with Mail as the selected
		// folder.
		Device.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(SetActivity.class.getName(), Device.next().getComponent().getClassName());
		assertEquals(Device.MAIL, sub.appData.selectedFolder.name);

		list.performItemClick(null, 0, 0);
		// The negative button deletes it, emptying the list and removing key 10000 from the stored
		// Codes2 tree.
		Device.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(null, new CodeTree(pref.getString("Codes2", null)).lookup(null, "10000"));
	}

	@Test
	public void menuSetsTheWallpaper() {
		SubActivity sub = open();
		shadowOf(sub).clickMenuItem(R.id.menu_set_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, Device.next().getAction());
	}
}
