/*
 * One launchable app with its label, icon and launch intent, plus usage data that sets its sort
 * order.
 */
package app.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;

public class AppInfo implements Comparable<AppInfo> {
    
    public final static int BASE_RANK = 0;
    public CharSequence label;
    public String packageName;
    public Bitmap icon;
    public Intent intent;
    
    public long lastUsed = System.currentTimeMillis() / 60000; //in minutes
    public int usageCount = 3;
    
    public static long startTime = System.currentTimeMillis() / 60000;
    
    @Override
    public int compareTo(AppInfo app) {
        
        // Rank is the use count divided by the minutes between last use and startTime plus one.
        // For example, 3 uses with lastUsed equal to startTime ranks 3/1 = 3. The other app's rank
        // comes first in the comparison, so a higher rank sorts earlier.
        float rankA = (float) app.usageCount / (AppInfo.startTime - app.lastUsed + 1L);
        float rankB = (float) this.usageCount / (AppInfo.startTime - this.lastUsed + 1L);
        
        return Float.compare(rankA, rankB);
    }
}
