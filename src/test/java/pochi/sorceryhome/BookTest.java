/*
 * Walks the code book end to end. Two saved codes fill BookActivity's grid, and a tap hands a code
 * to its BookView. A long press offers edit or delete. Deleting rewrites the saved text and the
 * home screen's live folder tree, while editing selects the folder and opens SetActivity.
 * Device.next() pops started intents in order, so each call consumes the intent started by the
 * step just before it.
 */
package pochi.sorceryhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
	@Test
	public void bookShowsHowToDrawEachCodeAndEditsOrDeletesIt() {
		SharedPreferences pref = Device.addMailAndCamera();
		// Each code is a group key followed by its code and name entries; the second code uses key
		// 10001 and holds Camera.
		pref.edit().putString("Codes2", "{10000:} {group} {10000:code:} {0 2 1 } {10000:name:} {" + Device.MAIL + "} "
				+ "{10001:} {group} {10001:code:} {0 1 3 2 } {10001:name:} {" + Device.CAMERA + "} ").commit();
		MainActivity home = Device.home();
		home.findViewById(R.id.bookButton).performClick();
		ActivityController<BookActivity> opened = Robolectric.buildActivity(BookActivity.class, Device.next()).setup();
		BookActivity book = opened.get();
		GridView grid = book.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		assertNull(book.bookView.code);
		grid.performItemClick(null, 1, 1);
		assertEquals("0 1 3 2 ", book.bookView.code.code);

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Edit code: Camera", shadowOf(dialog).getMessage().toString());
		// The negative button deletes. The grid drops to one row, Camera's name leaves Codes2, and
		// its node leaves the home screen's root folder.
		Device.press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, grid.getAdapter().getCount());
		assertFalse(pref.getString("Codes2", "").contains(Device.CAMERA));
		assertNull(home.appData.rootFolder.child("0 1 3 2 "));

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		// The positive button on Mail's code edits it: the folder is selected, SetActivity starts
		// and the book finishes.
		Device.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(SetActivity.class.getName(), Device.next().getComponent().getClassName());
		assertEquals(Device.MAIL, home.appData.selectedFolder.name);
		assertTrue(book.isFinishing());
		// Destroying the book must also unregister its receiver for ACTION_CLOSE_SYSTEM_DIALOGS.
		opened.destroy();
		assertFalse(shadowOf(book.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
	}
}
