/*
 * Holds the launcher's process-wide state: installed launchable apps keyed by package name, a
 * folder tree rooted at rootFolder with a current and a selected node, display settings and widget
 * item configs. loadApps queries the package manager and rebuilds the app map, carrying usage
 * counts forward; loadSettings picks the icon mode that drawableToBitmap consults while loadApps
 * converts icons, so loadSettings must run first for clipping to apply. resolveEntry and entryFor
 * turn folder-tree names into AppInfo entries.
 */
package pochi.sorceryhome;

import app.codes.tree.CodeTree;
import app.home.ui.AppInfo;
import app.home.ui.CodeNode;
import app.home.ui.ItemConfig;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppData extends Application {
    public Map<String, AppInfo> apps;
    public final CodeNode rootFolder;
    /**
     * The folder being browsed; resolveEntry and selectFolder look up children here, and
     * resolveEntry with deep moves it down a level.
     */
    public CodeNode currentFolder;
    public CodeNode selectedFolder;
    public int accentColor;
    public  int basicColor;
    public int shadowMode;
    public boolean showCenter;
    public boolean showBook;
    public boolean showHelp;
    public List<ItemConfig> items;
    public boolean firstRun;
    /**
     * Saved usage read from preferences; these are non-null only during a loadApps call that was
     * given preferences, and are cleared at its end.
     */
    public Map<String, Long> lastUsedTimes;
    public Map<String, Integer> useCounts;
    /**
     * The private constructor lets only nested classes extend IconMode; HexIconMode is the one
     * mode defined here.
     */
    public abstract static class IconMode{
        private IconMode(){}
        public static class HexIconMode extends IconMode {
            public HexIconMode(){
                super();
            }
        }
    }
    /**
     * A non-null value turns on the polygon clipping of adaptive icons; it stays null until
     * loadSettings runs.
     */
    public IconMode iconMode;

    public AppData(){
        this.rootFolder = new CodeNode(this);
        this.currentFolder = this.rootFolder;
        this.selectedFolder = null;
        this.accentColor = Color.rgb(222, 0, 0);
        this.basicColor = Color.DKGRAY;
        this.shadowMode = 1;
        this.firstRun = true;
        this.iconMode = null;
    }

    public void launchApp(String packageName) {
        if (this.apps.containsKey(packageName)) {
            this.startActivity(this.apps.get(packageName).intent);
        }
    }

    /**
     * Resolves a child name of the current folder in priority order: a child with a children map
     * is a folder, given a fixed package name and, when deep, made the current folder; a child
     * whose name contains a comma yields an entry named after it; no child gives an empty AppInfo;
     * an installed package returns the shared AppInfo from apps itself; anything else is labelled
     * removed with an empty package name.
     */
    public AppInfo resolveEntry(String packageName, boolean deep) {
        CodeNode child = this.currentFolder.child(packageName);
        if (child != null && child.children != null) {
            if (deep){
                this.currentFolder = child;
            }
            AppInfo entry = new AppInfo();
            entry.packageName = "pochi.sorceryhome.folder";
            entry.label = this.getString(R.string.folder);
            return entry;
        }

        if (child != null && child.name.contains(",")){
            AppInfo entry = new AppInfo();
            entry.packageName = child.name;
            entry.label = this.getString(R.string.folder);
            return entry;
        }
        AppInfo info;
        if (child == null) {
            info = new AppInfo();
        }else if (this.apps.containsKey(child.name)){
            info = this.apps.get(child.name);
        }
        else {
            info = new AppInfo();
            info.packageName = "";
            info.label = this.getString(R.string.removed);
        }
        return info;
    }

    /**
     * Unlike resolveEntry, this does not consult the tree: installed names return their AppInfo,
     * names with a comma after the first character get the folder icon, and the rest become a
     * removed entry. ",x" has its comma at index 0, so it counts as removed. Icons are decoded
     * anew on each call.
     */
    public AppInfo entryFor(String name){
        if (this.apps.containsKey(name)){
            return this.apps.get(name);
        }
        if (name.indexOf(",") > 0){
            AppInfo folder = new AppInfo();
            folder.packageName = "";
            folder.label = this.getString(R.string.folder);
            folder.icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_folder);
            return folder;
        }
        AppInfo missing = new AppInfo();
        missing.packageName = "";
        missing.label = this.getString(R.string.removed);
        missing.icon = BitmapFactory.decodeResource(this.getResources(), android.R.drawable.ic_menu_close_clear_cancel);
        return missing;
    }

    public List<AppInfo> getSortedApps() {
        List<AppInfo> list = new ArrayList<>(this.apps.values());
        // The static AppInfo.startTime is set to the current time in whole minutes (milliseconds /
        // 60000) just before sorting, so every element of the sort sees the same value.
        AppInfo.startTime = System.currentTimeMillis() / 60000L;
        Collections.sort(list);
        return list;
    }

    /**
     * Bitmap drawables return their own bitmap, adaptive icons on Android O and later are clipped
     * when an icon mode is set, and any other drawable is drawn at its intrinsic size.
     */
    public final Bitmap drawableToBitmap(Drawable icon) {
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && icon instanceof AdaptiveIconDrawable
                && iconMode != null){
            AdaptiveIconDrawable adaptiveIcon = (AdaptiveIconDrawable)icon;

            // The two layers are merged into a LayerDrawable, which falls through to the last
            // branch and is drawn at its intrinsic size.
            Bitmap raw = drawableToBitmap(
                    new LayerDrawable(new Drawable[]{ adaptiveIcon.getBackground(),
                            adaptiveIcon.getForeground()}));
            // The output is two thirds of the raw size and the source rect below is the middle two
            // thirds, so pixels copy 1:1: a 192x192 raw gives a 128x128 bitmap drawn from
            // (32,32)-(160,160).
            Bitmap clipped = Bitmap.createBitmap(2 * raw.getWidth() / 3, 2 * raw.getHeight() / 3,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clipped);

            // clip the canvas to a twelve-sided outline around its center
            float width = canvas.getWidth();
            float height = canvas.getHeight();
            Path path = new Path();
            float centerX = width * 0.5F;
            float centerY = height * 0.5F;
            // The twelve vertices mirror across both center lines, since the top, mid and side
            // offsets are each used with all four sign combinations; every offset scales with
            // centerY, so the outline's size follows the bitmap height.
            float topY = 33.06879F * centerY / 36.0F;
            float topX = (float) (Math.tan(0.41887903213500977) * topY);
            float sideX = (float) ((Math.sin(0.5235987901687622) * Math.tan(0.41887903213500977)
                    + Math.cos(0.5235987901687622)) * topY);
            float sideY = (float) ((0.5 - Math.cos(0.5235987901687622) * Math.tan(0.41887903213500977)) * topY);
            float midY = (float) ((Math.cos(0.5235987901687622) * Math.tan(0.41887903213500977) + 0.5) * topY);
            float midX = (float) (topY * (Math.cos(0.5235987901687622)
                    - Math.sin(0.5235987901687622) * Math.tan(0.41887903213500977)));
            path.moveTo(centerX + topX, centerY - topY);
            path.lineTo(centerX + midX, centerY - midY);
            path.lineTo(centerX + sideX, centerY - sideY);
            path.lineTo(centerX + sideX, centerY + sideY);
            path.lineTo(centerX + midX, centerY + midY);
            path.lineTo(centerX + topX, centerY + topY);
            path.lineTo(centerX - topX, centerY + topY);
            path.lineTo(centerX - midX, centerY + midY);
            path.lineTo(centerX - sideX, centerY + sideY);
            path.lineTo(centerX - sideX, centerY - sideY);
            path.lineTo(centerX - midX, centerY - midY);
            path.lineTo(centerX - topX, centerY - topY);
            path.lineTo(centerX + topX, centerY - topY);
            canvas.clipPath(path);

            canvas.drawBitmap(raw, new Rect(raw.getWidth() / 6, raw.getHeight() / 6,
                    5 * raw.getWidth() / 6, 5 * raw.getHeight() / 6),
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            return clipped;
        }
        else {
            // Also covers adaptive icons when iconMode is null or the device is below Android O.
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Rebuilds apps from the launcher activities the package manager reports, skipping this
     * launcher's own package. With preferences, the saved "counts" tree seeds usage; without them,
     * as when InstallReceiver calls this, only counts already held in memory carry over.
     */
    public void loadApps(SharedPreferences preferences) {
        if (preferences != null){
            String s =  preferences.getString("counts",  null);
            this.lastUsedTimes = new LinkedHashMap<>();
            this.useCounts = new LinkedHashMap<>();
            if (s != null) {
                CodeTree t = new CodeTree(s);
                for (String r : t.listChildren()) {
                    // For each child r of the tree, the value at lookup(null, r) is the package
                    // key, and its "time" and "count" values are parsed as long and int.
                    this.lastUsedTimes.put(t.lookup(null, r), Long.parseLong(t.lookup(null, r, "time")));
                    this.useCounts.put(t.lookup(null, r), Integer.parseInt(t.lookup(null, r, "count")));
                }
            }
        }

        PackageManager pm = this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
        if (activities != null) {
            int count = activities.size();
            if (this.apps == null)
                this.apps = new LinkedHashMap<>();
            // The old map is copied before clearing, so packages no longer reported drop out while
            // surviving ones keep their usage.
            Map<String, AppInfo> orig = new LinkedHashMap<>(this.apps);
            this.apps.clear();

            for (int i = 0; i < count; ++i) {
                AppInfo application = new AppInfo();
                ResolveInfo info = activities.get(i);
                application.packageName = info.activityInfo.packageName;
                if (application.packageName.equals(getPackageName()))
                    continue;
                application.label = info.loadLabel(pm);
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName launchName = new ComponentName(
                        activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                application.intent = new Intent(Intent.ACTION_MAIN);
                application.intent.addCategory(Intent.CATEGORY_LAUNCHER);
                application.intent.setComponent(launchName);
                application.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                application.icon = drawableToBitmap(info.activityInfo.loadIcon(pm));
                if (this.useCounts != null && this.useCounts.containsKey(application.packageName)) {
                    application.lastUsed = this.lastUsedTimes.get(application.packageName);
                    application.usageCount = this.useCounts.get(application.packageName);
                }
                // In-memory values are applied after the saved ones, so when both exist the
                // in-memory lastUsed and usageCount win.
                AppInfo old = orig.get(application.packageName);
                if (old != null) {
                    application.lastUsed = old.lastUsed;
                    application.usageCount = old.usageCount;
                }
                this.apps.put(application.packageName, application);
            }
        }
        // The saved maps are dropped after one pass; later reloads rely only on the in-memory
        // copies.
        if (this.useCounts != null) {
            this.lastUsedTimes = null;
            this.useCounts = null;
        }
    }

    public String serializeFolders(){
        CodeTree tree = new CodeTree();
        this.rootFolder.saveTo(tree);
        return tree.toString();
    }

    public List<ItemConfig> getItems() {
        // With no items, a new empty list is returned on every call, so adding to it stores
        // nothing.
        return this.items != null? this.items: new ArrayList<ItemConfig>();
    }

    public void loadSettings(SharedPreferences appSettings){

        // firstRun is true only when neither key exists; install_time is written right after, so
        // the next call reports false.
        this.firstRun = !appSettings.contains("install_time") && !appSettings.contains("counts");
        if (!appSettings.contains("install_time")){
            appSettings.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }

        this.basicColor = appSettings.getInt("basic_color", Color.DKGRAY);
        this.shadowMode = Integer.parseInt(appSettings.getString("shadow_mode", String.valueOf(1)));
        this.showCenter = appSettings.getBoolean("show_center", true);
        this.showBook = appSettings.getBoolean("show_book", true);
        this.showHelp = appSettings.getBoolean("show_help", true);

        // A missing key defaults to hex; any other value leaves iconMode null and turns off
        // adaptive-icon clipping for later icon loads.
        switch (appSettings.getString("icon_mode", "hex")){
            case "hex":
                this.iconMode = new IconMode.HexIconMode();
                break;
            default:
                this.iconMode = null;
        }
    }

    /**
     * Selects the current folder's child with this name, or a new CodeNode built from the current
     * folder and the name when no such child exists.
     */
    public void selectFolder(String name){
        this.selectedFolder = this.currentFolder.child(name);
        if (this.selectedFolder == null){
            this.selectedFolder = new CodeNode(this.currentFolder, name);
        }
    }
}
