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
    public final ArrayList items;
    public final ListView list;
    
    public WidgetDeleteListener(ItemEditListener owner, int index, ArrayList items, ListView list) {
        
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.list = list;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        
        ItemEditListener editListener = owner;
        int itemIndex = index;
        ArrayList rows = items;
        ListView listView = list;
        
        //Delete widget.
        AppWidgetHost host = new AppWidgetHost(editListener.activity, 3545);
        // The item's widget id is read before the item is removed.
        host.deleteAppWidgetId(
            editListener.activity.appData.getItems().get(itemIndex).widgetId);
        // App items and rows are removed at the same index so they stay parallel.
        editListener.activity.appData.getItems().remove(itemIndex);
        rows.remove(itemIndex);
        
        // Saved only after both lists have changed.
        editListener.activity.saveWidgets();
        
        //Refresh the list with the remaining rows
        listView.setAdapter(new ArrayAdapter(
            editListener.activity, android.R.layout.simple_list_item_1, rows));
        
        //Recreate the GUI.
        editListener.activity.populateWidgets(
            editListener.activity.tabView.findViewById(R.id.parent));
    }
}
