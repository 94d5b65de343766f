/*
 * Launches the chosen app, raises its usage count and stores the counts of all apps. The counts go
 * into a fresh CodeTree saved under "counts", and then SubActivity closes.
 */
package app.home.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.codes.tree.CodeTree;
import pochi.sorceryhome.AppData;
import pochi.sorceryhome.SubActivity;

public final class SaveCountsListener implements AppGrid.AppSelectedListener {
    
    public final SubActivity activity;
    
    public SaveCountsListener(SubActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onAppSelected(AppInfo app) {
        
        //Launch App.
        // The app is launched before the counts are saved.
        activity.appData.launchApp(app.packageName);
        
        //Update the usage count.
        ++app.usageCount;
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        AppData appData = activity.appData;
        
        // A new tree starts with an empty prefix, so each app gets the keys "pkg:", "pkg:time:"
        // and "pkg:count:". For example, app a.b with lastUsed 100 and 4 uses becomes "{a.b:}
        // {a.b} {a.b:count:} {4} {a.b:time:} {100} ".
        CodeTree counts = new CodeTree();
        for (AppInfo appInfo : appData.apps.values()) {
            String key = appInfo.packageName;
            counts.put(key, key);
            counts.put(String.valueOf(appInfo.lastUsed), appInfo.packageName, "time");
            counts.put(String.valueOf(appInfo.usageCount), appInfo.packageName, "count");
        }
        
        String value = counts.toString();
        editor.putString("counts", value).apply();
        
        // The activity closes only after the counts have been handed to the editor.
        activity.finish();
    }
}
