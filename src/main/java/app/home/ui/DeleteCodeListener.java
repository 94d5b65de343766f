/*
 * Deletes a code picked from BookActivity's grid. It removes the node from the folder tree, drops
 * the matching rows from both position lists, saves the tree and rebuilds the grid.
 */
package app.home.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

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
        
        // The node is found again by its code under the current folder and is removed from its
        // parent's children map.
        CodeNode existingNode = activity.app.currentFolder.child(node.code);
        existingNode.parent.children.remove(existingNode.code);
        // folders and entries are parallel lists, so the same position is removed from both to
        // keep them aligned.
        activity.folders.remove(position);
        activity.entries.remove(position);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The whole folder tree is serialized again and stored under "Codes2". apply writes it in
        // the background.
        prefs.edit().putString("Codes2", activity.app.serializeFolders()).apply();
        activity.setupGrid(grid);
    }
}
