package app.home.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import pochi.sorceryhome.AppData;
import pochi.sorceryhome.BookActivity;

public final class DeleteCodeListener implements DialogInterface.OnClickListener {
    
    public final BookActivity activity;
    public final CodeNode node;
    public final int position;
    public final GridView grid;
    
    public DeleteCodeListener(BookActivity activity, CodeNode node, int position, GridView grid) {
        
        this.activity = activity;
        this.node = node;
        this.position = position;
        this.grid = grid;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        
        BookActivity bookActivity = activity;
        CodeNode currentNode = this.node;
        int currentPosition = this.position;
        GridView targetGrid = this.grid;
        
        AppData codeApp = bookActivity.app;
        
        String currentNodeCode = currentNode.code;
        // The node is found by code in the current folder and unlinked from its parent's map,
        // which is keyed by code.
        CodeNode existingNode = codeApp.currentFolder.child(currentNodeCode);
        existingNode.parent.children.remove(existingNode.code);
        // Both lists are removed at the same index to keep them aligned.
        bookActivity.folders.remove(currentPosition);
        bookActivity.entries.remove(currentPosition);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(bookActivity);
        // Serialized after the removal, so the saved folders no longer contain the node.
        prefs.edit().putString("Codes2", bookActivity.app.serializeFolders()).apply();
        bookActivity.setupGrid(targetGrid);
    }
}
