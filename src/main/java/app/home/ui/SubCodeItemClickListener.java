/*
 * Handles a tap on a row of SubActivity's code list by asking whether to edit or delete that code.
 * The OK button edits it through SubCodeEditListener, and Delete removes it through
 * SubCodeDeleteListener.
 */
package app.home.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import pochi.sorceryhome.R;
import pochi.sorceryhome.SubActivity;

public final class SubCodeItemClickListener implements AdapterView.OnItemClickListener {
    
    public final SubActivity activity;
    public final List codes;
    public final AlertDialog dialog;
    public final List items;
    public final ListView list;
    
    public SubCodeItemClickListener(SubActivity activity, List codes, AlertDialog dialog, List items, ListView list) {
        
        this.activity = activity;
        this.codes = codes;
        this.dialog = dialog;
        this.items = items;
        this.list = list;
    }
    
    @Override
    public final void onItemClick(AdapterView listView, View view, final int position, long id) {
        
        // The label comes from resolving the code at this position. Cancel has no listener, so it
        // only closes the prompt. The edit listener gets the outer dialog so it can close it, and
        // the delete listener gets items and list so it can refresh the rows.
        new AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.edit_code)
                + activity.appData.resolveEntry((String) codes.get(position), false).label)
            .setPositiveButton(activity.getString(R.string.ok), 
                new SubCodeEditListener(activity, codes, position, dialog))
            .setNeutralButton(activity.getString(R.string.cancel), null)
            .setNegativeButton(activity.getString(R.string.delete),
                new SubCodeDeleteListener(activity, codes, position, items, list))
            .show();
    }
}
