/*
 * Opens the help screen of MainActivity when the view is clicked.
 */
package app.home.ui;

import android.view.View;

import pochi.sorceryhome.MainActivity;

public final class MainActionClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    
    public MainActionClickListener(MainActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        
        activity.showHelp();
    }
}
