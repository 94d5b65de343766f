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
        
        SubActivity subActivity = activity;
        List codeList = codes;
        int selectedIndex = position;
        AlertDialog sourceDialog = dialog;
        
        // Selected by code before SetActivity opens. The list dialog is dismissed but SubActivity
        // stays open.
        subActivity.appData.selectFolder((String) codeList.get(selectedIndex));
        Intent intent = new Intent(subActivity, SetActivity.class);
        subActivity.startActivity(intent);
        sourceDialog.dismiss();
    }
}
