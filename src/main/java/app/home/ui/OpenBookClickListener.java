/*
 * Starts BookActivity from MainActivity when the view is clicked, leaving MainActivity open
 * beneath it.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import pochi.sorceryhome.BookActivity;
import pochi.sorceryhome.MainActivity;

public final class OpenBookClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    
    public OpenBookClickListener(MainActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        
        activity.startActivity(
            new Intent(activity, BookActivity.class));
    }
}
