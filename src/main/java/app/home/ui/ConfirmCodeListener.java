/*
 * Confirms editing a code. It selects that code's folder in the app data, opens SetActivity, then
 * closes BookActivity.
 */
package app.home.ui;

import android.content.DialogInterface;
import android.content.Intent;

import pochi.sorceryhome.BookActivity;
import pochi.sorceryhome.SetActivity;

public final class ConfirmCodeListener implements DialogInterface.OnClickListener {
    
    public final BookActivity activity;
    public final CodeNode node;
    
    public ConfirmCodeListener(BookActivity activity, CodeNode node) {
        
        this.activity = activity;
        this.node = node;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        
        // The folder is selected before SetActivity starts, so the new screen sees it as the
        // current folder.
        activity.app.selectFolder(node.code);
        activity.startActivity(
            new Intent(activity, SetActivity.class));
        activity.finish();
    }
}
