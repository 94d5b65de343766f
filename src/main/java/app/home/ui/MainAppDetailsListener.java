/*
 * Opens the system settings details page of the chosen app from MainActivity.
 */
package app.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import pochi.sorceryhome.MainActivity;

public final class MainAppDetailsListener implements AppGrid.AppSelectedListener {
    
    public final MainActivity activity;
    
    public MainAppDetailsListener(MainActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onAppSelected(AppInfo app) {
        
        String packageName = app.packageName;
        
        // Builds a "package" scheme URI around the package name; the details screen uses it to
        // find the app.
        Uri packageUri = Uri.fromParts("package", packageName, null);
        Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        activity.startActivity(detailsIntent);
    }
}
