/*
 * Handles a tap on a code cell in BookActivity by asking whether to edit or delete that code. The
 * OK button opens it for editing through ConfirmCodeListener, and Delete removes it through
 * DeleteCodeListener.
 */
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
        
        final CodeNode entry = activity.folders.get(position);
        
        // folders supplies the node and entries supplies its label at the same position, so the
        // two lists must stay in the same order. The grid is passed on so a delete can rebuild it.
        new AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.edit_code)
                + activity.entries.get(position).label)
            .setPositiveButton(activity.getString(R.string.ok),
                new ConfirmCodeListener(activity, entry))
            .setNeutralButton(activity.getString(R.string.cancel), null)
            .setNegativeButton(activity.getString(R.string.delete),
                new DeleteCodeListener(activity, entry, position, grid))
            .show();
    }
}
