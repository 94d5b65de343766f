/*
 * Shows the entries of AppData's current folder in a grid: each child node becomes an AppInfo via
 * entryFor, and the folders and entries lists stay parallel, so index i of one matches index i of
 * the other. A receiver finishes the activity when the system broadcasts a close of system
 * dialogs, and it is unregistered in onDestroy.
 */
package pochi.sorceryhome;

import app.home.ui.AppGrid;
import app.home.ui.AppInfo;
import app.home.ui.CodeItemClickListener;
import app.home.ui.CodeNode;
import app.home.ui.CodeSelectListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pochi.sorceryhome.view.BookView;

public class BookActivity extends Activity {

    public AppData app;
    public List<CodeNode> folders;
    public List<AppInfo> entries;
    public BookView bookView;
    public BroadcastReceiver closeReceiver;

    /**
     * Needs entries to be filled first; taps go to CodeSelectListener and long presses to
     * CodeItemClickListener.
     */
    public final void setupGrid(GridView gridView) {
        AppGrid grid = new AppGrid(this.entries);
        grid.clickPositionListener = new CodeSelectListener(this);
        grid.longClickPositionListener = new CodeItemClickListener(this, gridView);
        grid.highlightColor = Color.parseColor("#eeeeee");
        grid.attach(this, gridView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BookActivity.this.finish();
            }
        }, filter);

        ((TextView)findViewById(R.id.usage)).setTypeface(Typeface.createFromAsset(getAssets(), "myfont.ttf"));

        this.app = (AppData)this.getApplication();
        CodeNode current = this.app.currentFolder;
        // Giving a folder with no children an empty map changes the shared node: resolveEntry will
        // afterwards treat it as a folder, since its children field is no longer null.
        if (current.children == null) current.children = new LinkedHashMap<>();
        this.folders = new ArrayList<>(current.children.values());

        this.entries = new ArrayList<>();
        for (CodeNode folder: this.folders){
            this.entries.add(this.app.entryFor(folder.name));
        }
        this.bookView = this.findViewById(R.id.bookView);
        GridView grid = this.findViewById(R.id.gridView);
        this.setupGrid(grid);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

}
