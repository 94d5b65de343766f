package app.home.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import pochi.sorceryhome.R;
import pochi.sorceryhome.SubActivity;

/**
 * Shows edit and delete choices for one code in the list dialog.
 */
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
        
        SubActivity subActivity = activity;
        List codeList = codes;
        AlertDialog alertDialog = dialog;
        List itemList = items;
        ListView targetList = list;
        
        // codes and items are parallel; both child listeners act on the same position.
        new AlertDialog.Builder(subActivity)
            .setMessage(subActivity.getString(R.string.edit_code)
                + subActivity.appData.resolveEntry((String) codeList.get(position), false).label)
            .setPositiveButton(subActivity.getString(R.string.ok), 
                new SubCodeEditListener(subActivity, codeList, position, alertDialog))
            .setNeutralButton(subActivity.getString(R.string.cancel), null)
            .setNegativeButton(subActivity.getString(R.string.delete),
                new SubCodeDeleteListener(subActivity, codeList, position, itemList, targetList))
            .show();
    }
}
