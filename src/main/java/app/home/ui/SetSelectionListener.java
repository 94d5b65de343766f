/*
 * Picks or unpicks an app in SetActivity by toggling its grid mark and keeping chosenApps in line
 * with it.
 */
package app.home.ui;

import pochi.sorceryhome.SetActivity;

public class SetSelectionListener implements AppGrid.AppSelectedListener {
    
    public final SetActivity activity;
    public final AppGrid appGrid;
    
    public SetSelectionListener(SetActivity activity, AppGrid appGrid) {
        
        this.activity = activity;
        this.appGrid = appGrid;
    }
    
    @Override
    public void onAppSelected(AppInfo app) {
        
        // toggle returns the new mark, so true adds the app; false, including for an app missing
        // from the grid, removes it.
        if (appGrid.toggle(app)) activity.chosenApps.add(app);
        else activity.chosenApps.remove(app);
        
        activity.updateLabel();
    }
}
