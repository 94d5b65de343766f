/*
 * Wraps a list of AppInfo for display in a GridView. attach builds an ArrayAdapter over that same
 * list, so grid positions index straight into apps, and sends taps and long presses to whichever
 * listeners are set. Cells can carry a check mark driven by the checked array, which toggle flips.
 * toggle needs attach to have run first, because it notifies the adapter, and it needs checked to
 * be set with at least one entry per app.
 */
package app.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.List;

import pochi.sorceryhome.R;
import pochi.sorceryhome.view.AppView;

public class AppGrid {
    
    /**
     * The list shown by the grid; the adapter and the click handlers both index into it by
     * position.
     */
    public final List<AppInfo> apps;
    /**
     * Null until attach runs.
     */
    public AppGridAdapter adapter;
    
    //Cell highlighting.
    public boolean[] checked;
    /**
     * Applied as the text colour only when a cell is first inflated, so reused cells keep the
     * colour they were given then.
     */
    public int highlightColor = Color.parseColor("#bebebe");
    
    public interface AppSelectedListener { void onAppSelected(AppInfo app); };
    public interface PositionSelectedListener { void onPositionSelected(final int position); };
    
    public AppSelectedListener clickAppListener;
    public AppSelectedListener longClickAppListener;
    
    public PositionSelectedListener clickPositionListener;
    public PositionSelectedListener longClickPositionListener;
    
    public AppGrid(List<AppInfo> apps) {
        this.apps = apps;
    }
    
    /**
     * Flips the mark of the app's cell and redraws the grid, returning the new state, e.g. an
     * unmarked app gives true. An app not found by indexOf returns false and changes nothing.
     */
    public boolean toggle(AppInfo app) {
        
        int index = apps.indexOf(app);
        if (index >= 0) {
            checked[index] = !checked[index];
            adapter.notifyDataSetChanged();
            return checked[index];
        }
        return false;
    }
    
    public class AppGridAdapter extends ArrayAdapter <AppInfo> {
        
        public final LayoutInflater inflater;
        
        public AppGridAdapter(Context context, List <AppInfo> items) {
            
            super(context, R.layout.app_list_child, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        /**
         * Builds or reuses a cell for the app at this position, then binds the app's data and its
         * check mark.
         */
        @Override
        public View getView(int position, View v, final ViewGroup parent) {
            
            AppInfo appInfo = getItem(position);
            
            final AppView view;
            // A null convertView means no cell is available for reuse, so a new one is inflated
            // and coloured.
            if (v == null) {
                view = (AppView) inflater.inflate(R.layout.app_list_child, null);
                view.setTextColor(highlightColor);
            }
            else
                view = (AppView) v;
            
            view.setItem(appInfo);
            // A null checked array means no marks are shown. A reused cell's old mark is hidden.
            view.checkMark.setVisibility(checked != null && checked[position] ? View.VISIBLE : View.GONE);
            
            return view;
        }
    }
    
    /**
     * Creates the adapter and hooks up the grid; call this once the grid view exists and before
     * toggle.
     */
    public void attach(Context context, GridView grid) {
        
        adapter = new AppGridAdapter(context, apps);
        grid.setAdapter(adapter);
        
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Each listener is optional; when both are set, the app listener runs before the
                // position listener.
                if (clickAppListener != null)
                    clickAppListener.onAppSelected(apps.get(position));
                
                if (clickPositionListener != null)
                    clickPositionListener.onPositionSelected(position);
            }
        });
        
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                
                // The long press is reported as consumed only when at least one long-click
                // listener is set. Otherwise the grid's default long-press handling still runs.
                if (longClickAppListener != null || longClickPositionListener != null) {
                    
                    if (longClickAppListener != null)
                        longClickAppListener.onAppSelected(apps.get(position));
                    
                    if (longClickPositionListener != null)
                        longClickPositionListener.onPositionSelected(position);
                    return true;
                }
                return false;
            }
        });
    }
}
