/*
 * Launches the chosen app through MainActivity's app data, by its package name.
 */
package app.home.ui;

import pochi.sorceryhome.MainActivity;

public final class MainAppSelectListener implements AppGrid.AppSelectedListener {
    
    public final MainActivity activity;
    
    public MainAppSelectListener(MainActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onAppSelected(AppInfo app) {
        
        activity.appData.launchApp(app.packageName);
    }
}
