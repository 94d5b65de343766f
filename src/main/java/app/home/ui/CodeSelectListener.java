/*
 * Shows the tapped code in the book view, taking the node from folders at the tapped position.
 */
package app.home.ui;

import pochi.sorceryhome.BookActivity;

public final class CodeSelectListener implements AppGrid.PositionSelectedListener {
    
    public final BookActivity activity;
    
    public CodeSelectListener(BookActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onPositionSelected(int position) {
        
        activity.bookView.setCode(activity.folders.get(position));
    }
}
