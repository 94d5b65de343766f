/*
 * Deletes a code picked from SubActivity's list. It removes the node from the current folder,
 * drops the row from both lists, saves the folder tree under "Codes2" and rebuilds the list.
 */
package app.home.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import pochi.sorceryhome.AppData;
import pochi.sorceryhome.SubActivity;

public class SubCodeDeleteListener implements DialogInterface.OnClickListener {
    
    public final SubActivity activity;
    public final List codes;
    public final int position;
    public final List items;
    public final ListView list;
    
    public SubCodeDeleteListener(SubActivity activity, List codes, int position, List items, ListView list) {
        
        this.activity = activity;
        this.codes = codes;
        this.position = position;
        this.items = items;
        this.list = list;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        
        AppData appData = activity.appData;
        
        // codes and items are parallel lists, so the same position gives the code here and its row
        // below.
        String code = (String) codes.get(position);
        CodeNode foundNode = appData.currentFolder.child(code);
        // The node is unlinked from its parent's children map by its own code.
        foundNode.parent.children.remove(foundNode.code);
        
        codes.remove(position);
        items.remove(position);
        
        // The whole folder tree is serialized again and stored; apply writes it in the background.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("Codes2", activity.appData.serializeFolders()).apply();
        
        // A new adapter over the shortened items list makes the ListView redraw without the
        // deleted row.
        list.setAdapter(new ArrayAdapter(
            activity, android.R.layout.simple_list_item_1, items));
    }
}
