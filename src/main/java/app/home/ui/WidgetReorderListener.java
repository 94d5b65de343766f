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
    public final ArrayList items;
    public final ListView list;
    
    public WidgetReorderListener(ItemMoveListener owner, NumberPicker picker, int from, ArrayList items, ListView list) {
        
        this.owner = owner;
        this.picker = picker;
        this.from = from;
        this.items = items;
        this.list = list;
    }
    
    @Override
    public final void onClick(DialogInterface dlg, int i) {
        
        ItemMoveListener moveListener = owner;
        NumberPicker numberPicker = picker;
        int fromIndex = from;
        ArrayList rows = items;
        ListView listView = list;
        
        //Move widget.
        moveListener.activity.appData.getItems().add(numberPicker.getValue() - 1, moveListener.activity.appData.getItems().remove(fromIndex));
        // The picker is 1-based. With 4 rows, moving from 0 to 4 removes index 0 and then inserts
        // at 3, the end of the shortened list.
        rows.add(numberPicker.getValue() - 1, rows.remove(fromIndex));
        // Saved only after both lists have moved the same way, so they stay parallel.
        moveListener.activity.saveWidgets();
        
        //Refresh the list in its new order
        listView.setAdapter(new ArrayAdapter(moveListener.activity,
                android.R.layout.simple_list_item_1, rows));
        
        //Recreate the GUI.
        moveListener.activity.populateWidgets(
            moveListener.activity.tabView.findViewById(R.id.parent));
    }
}
