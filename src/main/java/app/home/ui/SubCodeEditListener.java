/*
 * Opens a code for editing from SubActivity. It selects the folder for the code at the chosen
 * position, starts SetActivity and closes the code list dialog.
 */
package app.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import pochi.sorceryhome.SetActivity;
import pochi.sorceryhome.SubActivity;

public class SubCodeEditListener implements DialogInterface.OnClickListener {
    
    public final SubActivity activity;
    public final List codes;
    public final int position;
    public final AlertDialog dialog;
    
    public SubCodeEditListener(SubActivity activity, List codes, int position, AlertDialog dialog) {
        
        this.activity = activity;
        this.codes = codes;
        this.position = position;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        
        // The folder is selected before SetActivity starts, so the new screen sees it as the
        // current one.
        activity.appData.selectFolder((String) codes.get(position));
        Intent intent = new Intent(activity, SetActivity.class);
        activity.startActivity(intent);
        // This closes the outer list dialog passed in, not the confirm dialog that was clicked.
        // SubActivity itself stays open.
        dialog.dismiss();
    }
}
