package app.home.ui;

import android.content.DialogInterface;
import android.content.Intent;

import pochi.sorceryhome.BookActivity;
import pochi.sorceryhome.SetActivity;

/**
 * Opens the chosen folder for editing.
 */
public final class ConfirmCodeListener implements DialogInterface.OnClickListener {
    
    public final BookActivity activity;
    public final CodeNode node;
    
    public ConfirmCodeListener(BookActivity activity, CodeNode node) {
        
        this.activity = activity;
        this.node = node;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        
        BookActivity bookActivity = activity;
        CodeNode currentNode = this.node;
        
        bookActivity.app.selectFolder(currentNode.code);
        bookActivity.startActivity(
            new Intent(bookActivity, SetActivity.class));
        // Closing the book screen means it is not left beneath the set screen.
        bookActivity.finish();
    }
}
