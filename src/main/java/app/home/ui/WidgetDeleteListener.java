/*
 * Deletes the widget at the given index. It frees its widget id, removes it from the app data
 * items and from the rows shown, saves the widgets, then rebuilds the list and the widget area of
 * the tab.
 */
package app.home.ui;

import android.appwidget.AppWidgetHost;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import pochi.sorceryhome.R;

public final class WidgetDeleteListener implements DialogInterface.OnClickListener {
    
    public final ItemEditListener owner;
    public final int index;
    public final ArrayList rows;
    public final ListView list;
    
    public WidgetDeleteListener(ItemEditListener owner, int index, ArrayList rows, ListView list) {
        
        this.owner = owner;
        this.index = index;
        this.rows = rows;
        this.list = list;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        
        //Delete widget.
        AppWidgetHost host = new AppWidgetHost(owner.activity, 3545);
        // The item's widget id is read before the item is removed.
        host.deleteAppWidgetId(
            owner.activity.appData.getItems().get(index).widgetId);
        // Items and rows are parallel lists, so removing the same index from both keeps them
        // aligned.
        owner.activity.appData.getItems().remove(index);
        rows.remove(index);
        
        // The shortened list is saved before the widget area is rebuilt from it.
        owner.activity.saveWidgets();
        
        //Refresh the list with the remaining rows
        list.setAdapter(new ArrayAdapter(
            owner.activity, android.R.layout.simple_list_item_1, rows));
        
        //Recreate the GUI.
        owner.activity.populateWidgets(
            owner.activity.tabView.findViewById(R.id.parent));
    }
}
