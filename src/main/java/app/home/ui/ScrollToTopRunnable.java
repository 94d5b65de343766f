/*
 * A Runnable that scrolls a ScrollView to its top.
 */
package app.home.ui;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollToTopRunnable implements Runnable {
    
    public final ScrollView scrollView;
    
    public ScrollToTopRunnable(ScrollView scrollView) {
        
        this.scrollView = scrollView;
    }
    
    //Scroll to the top of the ScrollView
    @Override
    public final void run() {
        
        // FOCUS_UP moves the scroll position all the way to the top of the content.
        scrollView.fullScroll(View.FOCUS_UP);
    }
}
