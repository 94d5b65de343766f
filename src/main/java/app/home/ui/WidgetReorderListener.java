/*
 * Moves a widget to the place chosen in a number picker. Both the app data items and the rows
 * shown are moved, the new order is saved, and the list and the widget area are rebuilt.
 */
package app.home.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;

import pochi.sorceryhome.R;

public final class WidgetReorderListener implements DialogInterface.OnClickListener {
    
    public final ItemMoveListener owner;
    public final NumberPicker picker;
    public final int from;
    public final ArrayList rows;
    public final ListView list;
    
    public WidgetReorderListener(ItemMoveListener owner, NumberPicker picker, int from, ArrayList rows, ListView list) {
        
        this.owner = owner;
        this.picker = picker;
        this.from = from;
        this.rows = rows;
        this.list = list;
    }
    
    /**
     * The picker value is one-based, so the target index is value minus one. The item is removed
     * first and then inserted. For example, from 0 with picker value 3 removes item 0 and inserts
     * it at index 2, so it ends up third.
     */
    @Override
    public final void onClick(DialogInterface dlg, int i) {
        
        //Move widget.
        owner.activity.appData.getItems().add(picker.getValue() - 1, owner.activity.appData.getItems().remove(from));
        // rows is moved in the same way as the items so the two lists stay parallel.
        rows.add(picker.getValue() - 1, rows.remove(from));
        // The new order is saved before the list and the widgets are rebuilt from it.
        owner.activity.saveWidgets();
        
        //Refresh the list in its new order
        list.setAdapter(new ArrayAdapter(owner.activity,
                android.R.layout.simple_list_item_1, rows));
        
        //Recreate the GUI.
        owner.activity.populateWidgets(
            owner.activity.tabView.findViewById(R.id.parent));
    }
}
