package app.home.ui;

import android.app.AlertDialog;
import android.widget.GridView;

import pochi.sorceryhome.BookActivity;
import pochi.sorceryhome.R;

public final class CodeItemClickListener implements AppGrid.PositionSelectedListener {
    
    public final BookActivity activity;
    public final GridView grid;
    
    public CodeItemClickListener(BookActivity activity, GridView grid) {
        
        this.activity = activity;
        this.grid = grid;
    }
    
    @Override
    public final void onPositionSelected(int position) {
        
        BookActivity bookActivity = activity;
        GridView targetGrid = grid;
        // folders and entries are parallel lists, so the same position indexes both.
        final CodeNode entry = bookActivity.folders.get(position);
        
        new AlertDialog.Builder(bookActivity)
            .setMessage(bookActivity.getString(R.string.edit_code)
                + bookActivity.entries.get(position).label)
            .setPositiveButton(bookActivity.getString(R.string.ok),
                new ConfirmCodeListener(bookActivity, entry))
            .setNeutralButton(bookActivity.getString(R.string.cancel), null)
            .setNegativeButton(bookActivity.getString(R.string.delete),
                new DeleteCodeListener(bookActivity, entry, position, targetGrid))
            .show();
    }
}
