/*
 * Checks the rules behind the home screen one at a time: CodeTree's text format, saving and
 * loading the folder tree, how the ring reads taps and touches, app ranking, widget labels, colour
 * shading, entryFor, and the install receiver's filtering. Most tests start MainActivity only to
 * get a live AppData or SorceryView.
 */
package pochi.sorceryhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.codes.tree.CodeTree;
import app.home.ui.AppInfo;
import app.home.ui.CodeNode;
import app.home.ui.ItemConfig;
import pochi.sorceryhome.view.SorceryView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	@Test
	public void codeTreeTextRoundTripsAndRejectsUnbalancedBraces() {
		// enterGroup sets the path that put and listChildren work under. put takes the value first
		// and the key second, so "x y" lands at a:leaf and the empty string lands at a:b:leaf.
		CodeTree tree = new CodeTree();
		tree.enterGroup("a");
		tree.put("x y", "leaf");
		tree.enterGroup("a", "b");
		tree.put("", "leaf");
		// toString and the text constructor must round-trip the entries exactly, the empty value
		// included.
		CodeTree back = new CodeTree(tree.toString());
		assertEquals(tree.entries, back.entries);
		assertEquals("x y", back.lookup(null, "a", "leaf"));
		// lookup returns its first argument when the path is absent.
		assertEquals("none", back.lookup("none", "a", "missing"));
		back.enterGroup("a");
		// listChildren gives the full keys directly under the entered group, sub groups included,
		// in the order shown.
		assertEquals(Arrays.asList("a:b", "a:leaf"), back.listChildren());

		// Unbalanced braces make load return false and leave no partial entries behind.
		assertFalse(back.load("{a:} {b"));
		assertTrue(back.entries.isEmpty());
	}

	@Test
	public void folderTreeIsSavedAndLoadedWithColoursAndSubCodes() {
		AppData app = Device.home().appData;
		// Nodes join the tree only through addToParent. After loading, the folder left at
		// defaultColor gets app.accentColor, while Mail keeps its explicit green.
		CodeNode mail = new CodeNode(app.rootFolder, "0 1 2 ");
		mail.name = "com.example.mail";
		mail.color = Color.GREEN;
		mail.defaultColor = false;
		mail.addToParent();
		CodeNode folder = new CodeNode(app.rootFolder, "0 2 1 ");
		folder.addToParent();
		new CodeNode(folder, "0 1 2 3 ").addToParent();

		CodeNode loaded = new CodeNode(app);
		loaded.loadFrom(new CodeTree(app.serializeFolders()));
		// Children come back in code order, and each sub code's parent link points at the loaded
		// node, not the original.
		assertEquals(Arrays.asList("0 1 2 ", "0 2 1 "), new ArrayList<>(loaded.children.keySet()));
		assertEquals("com.example.mail", loaded.child("0 1 2 ").name);
		assertEquals(Color.GREEN, loaded.child("0 1 2 ").color);
		assertTrue(loaded.child("0 2 1 ").defaultColor);
		assertEquals(app.accentColor, loaded.child("0 2 1 ").color);
		assertEquals("0 1 2 3 ", loaded.child("0 2 1 ").child("0 1 2 3 ").code);
		assertTrue(loaded.child("0 2 1 ").child("0 1 2 3 ").parent == loaded.child("0 2 1 "));
	}

	@Test
	public void ringReadsTapsClockwiseFromTheFirstClosesOnBackAndDropsTooFewTaps() {
		SorceryView view = Device.home().sorceryView;
		// Reading clockwise from the first tap at 300°: 30° comes next (tap 1), then 100° (tap 3),
		// then 200° (tap 2), which gives "0 1 3 2 ".
		Device.drawCode(view, 300, 30, 200, 100);
		assertEquals("0 1 3 2 ", view.selectedPath);
		// Back closes the ring. Two taps are then too few to form a ring, and their beads are
		// dropped.
		view.activity.onBackPressed();
		assertFalse(view.hasRing);
		Device.drawCode(view, 0, 180);
		assertFalse(view.hasRing);
		assertTrue(view.beads.isEmpty());
		// a ring text shorter than the ring
		view.ringText = "Sorcery Home";
		Device.drawCode(view, 0, 120, 240);
		assertTrue(view.hasRing);
	}

	@Test
	public void touchesAreReadWhereTheyFallInTheViewAndNoneIsLost() {
		SorceryView view = Device.home().sorceryView;
		Device.frame(view);
		// the view laid out below the top of the screen, as below a status bar
		((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = 100;
		view.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		View window = view.activity.getWindow().getDecorView();
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 250, 0);
		// Dispatched through the decor view so that the framework, not the test, maps window
		// coordinates to view coordinates.
		window.dispatchTouchEvent(down);
		down.setLocation(0, 0); // the framework reuses the event once it is handled
		Device.frame(view);
		assertEquals(150, view.beads.get(0).posX, 0.5);
		assertEquals(150, view.beads.get(0).posY, 0.5);
		// a release in the same frame as the last move still ends the touch
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 260, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 260, 0));
		// Two frames are drawn so that both the queued move and the release are handled.
		Device.frame(view);
		Device.frame(view);
		assertFalse(view.isTouching);
		assertEquals(160, view.beads.get(0).posX, 0.5);
	}

	@Test
	public void appsRankByUsesPerMinuteSinceLastUse() {
		// startTime fixes the clock the ranking compares lastUsed against. The expected order puts
		// the recent light user first, the frequent but older one second, and the never-used one
		// last.
		AppInfo.startTime = 1000;
		AppInfo often = new AppInfo(), recent = new AppInfo(), never = new AppInfo();
		often.usageCount = 10; often.lastUsed = 900;
		recent.usageCount = 2; recent.lastUsed = 1000;
		never.usageCount = 0; never.lastUsed = 1000;
		List<AppInfo> apps = new ArrayList<>(Arrays.asList(never, often, recent));
		Collections.sort(apps);
		assertEquals(Arrays.asList(recent, often, never), apps);
	}

	@Test
	public void widgetLabelTurnsBracesToParentheses() {
		// Braces in a label become parentheses, and a null label becomes the four-letter text
		// "null".
		assertEquals("Clock (big)", new ItemConfig(3, "Clock {big}").label);
		assertEquals("null", new ItemConfig(3, null).label);
	}

	@Test
	public void shadowModeBrightensDarkensOrKeepsTheShade() {
		MainActivity home = Device.home();
		home.appData.shadowMode = 1;
		// Mode 1 brightens: the expected values match each channel times 1.5, capped at 255, so
		// 100 becomes 150 and 200 becomes 255.
		home.applyColor(Color.rgb(100, 200, 0));
		assertEquals(Color.rgb(150, 255, 0), home.shadedColor);
		home.appData.shadowMode = 2;
		// Mode 2 darkens to two thirds, rounding down, so 150, 30 and 200 become 100, 20 and 133.
		home.applyColor(Color.rgb(150, 30, 200));
		assertEquals(Color.rgb(100, 20, 133), home.shadedColor);
		home.appData.shadowMode = 0;
		// Mode 0 still updates color but leaves shadedColor at its previous value.
		home.applyColor(Color.BLUE);
		assertEquals(Color.BLUE, home.color);
		assertEquals(Color.rgb(100, 20, 133), home.shadedColor);
	}

	@Test
	public void entryForTellsAppsFoldersAndMissingAppsApart() {
		Device.addApp(Device.MAIL, "Mail");
		AppData app = Device.home().appData;
		assertEquals("Mail", app.entryFor(Device.MAIL).label.toString());
		// "a,b" counts as a folder, while ",a" and an uninstalled package both show as Removed.
		assertEquals("Folder", app.entryFor("a,b").label);
		assertEquals("Removed", app.entryFor(",a").label);
		assertEquals("Removed", app.entryFor("com.example.gone").label);
	}

	@Test
	public void installReceiverSkipsUpdatesAddsAndRemovalsThatKeepData() {
		AppData app = Device.home().appData;
		Device.addApp(Device.CAMERA, "Camera");
		// The receiver is called directly with the AppData as its context. Neither an add with
		// EXTRA_REPLACING nor a full removal that keeps data may reload, so Camera, registered
		// after start, stays missing until PACKAGE_REPLACED reloads the apps.
		InstallReceiver receiver = new InstallReceiver();
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED).putExtra(Intent.EXTRA_REPLACING, true));
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED).putExtra(Intent.EXTRA_DATA_REMOVED, false));
		assertFalse(app.apps.containsKey(Device.CAMERA));
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
		assertTrue(app.apps.containsKey(Device.CAMERA));
	}
}
