/*
 * Opens an edit dialog when a widget row is tapped: two pickers show the widget's horizontal and
 * vertical sizes, OK writes them back and redraws the widgets, and delete hands off to
 * WidgetDeleteListener with the same position and list. The tapped position must index the same
 * entry in appData's item list.
 */
package app.home.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;

import pochi.sorceryhome.R;
import pochi.sorceryhome.SubActivity;

public class ItemEditListener implements AdapterView.OnItemClickListener {
    public final ArrayList list;
    public final SubActivity activity;
    public final ListView listView;

    public ItemEditListener(SubActivity activity, ArrayList list, ListView listView) {
        this.activity = activity;
        this.list = list;
        this.listView = listView;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final View v = activity.getLayoutInflater().inflate(R.layout.widget_edit, null, false);
        // getItems returns a fresh empty list when no items are stored, so this get needs items to
        // be loaded and the row order to match theirs.
        final ItemConfig item = activity.appData.getItems().get(position);
        final NumberPicker horizontalPicker = v.findViewById(R.id.horizontalPicker);
        horizontalPicker.setMaxValue(100);
        horizontalPicker.setMinValue(1);
        horizontalPicker.setValue(item.horizontal);

        final NumberPicker verticalPicker = v.findViewById(R.id.verticalPicker);
        verticalPicker.setMaxValue(100);
        verticalPicker.setMinValue(1);
        verticalPicker.setValue(item.vertical);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(item.label);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes into the same ItemConfig object taken from the list, so saveWidgets
                // persists the change without reinserting it; the parent view is then repopulated
                // to show the new size.
                item.horizontal = horizontalPicker.getValue();
                item.vertical = verticalPicker.getValue();
                activity.saveWidgets();
                activity.populateWidgets(activity.tabView.findViewById(R.id.parent));
            }
        });
        builder.setNegativeButton("delete", new WidgetDeleteListener(this, position, list, listView));
        builder.setNeutralButton("Cancel", null);
        builder.setView(v);
        builder.show();

    }
}
