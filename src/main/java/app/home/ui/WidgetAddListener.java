/*
 * Starts the system widget picker for SubActivity, with a widget id that has just been allocated
 * from the activity's widget host.
 */
package app.home.ui;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import pochi.sorceryhome.SubActivity;

public final class WidgetAddListener implements DialogInterface.OnClickListener {
    
    public final SubActivity activity;
    
    public WidgetAddListener(SubActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        
        AppWidgetHost widgetHost = activity.widgetHost;
        
        // The id is allocated before the picker starts, so the picked widget can be bound to it.
        int appWidgetId = widgetHost.allocateAppWidgetId();
        ArrayList customInfo = new ArrayList();
        // Empty custom info and extras lists add no extra entries to the system picker.
        ArrayList customExtras = new ArrayList();
        
        Intent launchIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo)
            .putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
        
        // The picker's result comes back to the activity's onActivityResult with request code 0.
        activity.startActivityForResult(launchIntent, 0);
    }
}
