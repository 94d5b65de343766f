/*
 * Long-pressing a widget row opens a "move to" dialog whose picker holds a 1-based target
 * position; OK passes the picker, the original position, the list and the list view to
 * WidgetReorderListener, which does the move.
 */
package app.home.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;

import pochi.sorceryhome.R;
import pochi.sorceryhome.SubActivity;

public class ItemMoveListener implements AdapterView.OnItemLongClickListener {
    public final ArrayList list;
    public final SubActivity activity;
    public final ListView listView;

    public ItemMoveListener(SubActivity activity, ArrayList list, ListView listView) {
        this.activity = activity;
        this.list = list;
        this.listView = listView;
    }

    @Override
    @SuppressLint("InflateParams")
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final View v = activity.getLayoutInflater().inflate(R.layout.move_to, null, false);
        final NumberPicker picker = v.findViewById(R.id.numberPicker);
        // The picker counts from 1: with five items and the third row pressed (position 2), it
        // spans 1..5 and starts at 3.
        picker.setMaxValue(activity.appData.getItems().size());
        picker.setMinValue(1);
        picker.setValue(position + 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("move to");
        builder.setPositiveButton("OK", new WidgetReorderListener(this, picker, position, list, listView));
        builder.setNeutralButton("Cancel", null);
        builder.setView(v);
        builder.show();
        // Returning true consumes the long press, so the row's ordinary click listener does not
        // also fire.
        return true;
    }
}
