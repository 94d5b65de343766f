/*
 * Reloads AppData's app list on package changes without passing preferences, so in-memory usage
 * counts carry over.
 */
package pochi.sorceryhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class InstallReceiver extends BroadcastReceiver {
    public final void reloadApps(Context c){
        ((AppData)c.getApplicationContext()).loadApps(null);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch(action){
            case Intent.ACTION_PACKAGE_ADDED:
                Bundle extras = intent.getExtras();
                // An add that is part of an update is skipped here; the update is picked up by
                // ACTION_PACKAGE_REPLACED instead.
                if (extras.getBoolean(Intent.EXTRA_REPLACING)) break;
                reloadApps(context);
                break;
            case Intent.ACTION_PACKAGE_FULLY_REMOVED:
                extras = intent.getExtras();
                // A removal triggers a reload only when the package's data was removed too.
                if (!extras.getBoolean(Intent.EXTRA_DATA_REMOVED)) break;
                reloadApps(context);
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                reloadApps(context);
                break;
        }
    }
}
