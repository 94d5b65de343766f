/*
 * Secondary screen with two action bar tabs, one for hosted widgets and one for the installed app
 * grid; showTab fills a tab's view according to its tag. New widgets pass through request codes 0
 * (pick) and 1 (configure) in onActivityResult. They are appended to appData.items, saved as
 * CodeTree text under "Widgets2" and drawn again by populateWidgets. The options menu opens edit
 * lists for the current tab, settings as request 2, or the wallpaper chooser. The widget host
 * listens from onCreate until onDestroy, and a close-system-dialogs broadcast finishes the
 * activity.
 */
package pochi.sorceryhome;

import app.codes.tree.CodeTree;
import app.home.ui.AppGrid;
import app.home.ui.AppInfo;
import app.home.ui.CodeNode;
import app.home.ui.FragmentTab;
import app.home.ui.ItemConfig;
import app.home.ui.ItemEditListener;
import app.home.ui.ItemMoveListener;
import app.home.ui.ScrollToTopRunnable;
import app.home.ui.SaveCountsListener;
import app.home.ui.SubAppDetailsListener;
import app.home.ui.SubCodeItemClickListener;
import app.home.ui.WidgetAddListener;
import app.home.fragment.AppListFragment;
import app.home.fragment.WidgetFragment;
import app.home.color.ListPickerView;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Space;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SubActivity extends Activity
{
	public static final int defaultCode = 0;

	public AppData appData;
	public AppWidgetManager widgetManager;
	public AppWidgetHost widgetHost;
	public List<AppInfo> installedApps;
	/**
	 * Tag of the last tab shown, set by showTab and tested by the edit menu item.
	 */
	public String currentTab;
	/**
	 * View of the last tab shown; a finished widget add rebuilds its R.id.parent layout.
	 */
	public View tabView;
	public AppGrid appGridAdapter;
	/**
	 * Kept so that onDestroy can unregister this same receiver.
	 */
	public BroadcastReceiver closeReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appData = (AppData) getApplication();

		setContentView(R.layout.main);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.Tab tab = bar.newTab().setText("Widget").setTabListener(new FragmentTab<WidgetFragment>(this, "widget", WidgetFragment.class));
		bar.addTab(tab);

		tab = bar.newTab().setText("AppList").setTabListener(new FragmentTab<AppListFragment>(this, "applist", AppListFragment.class));
		bar.addTab(tab);

		installedApps = appData.getSortedApps();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The activity finishes when system dialogs are told to close, which Android broadcasts
		// when, for example, Home is pressed.
		registerReceiver(closeReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				SubActivity.this.finish();
			}
		}, intentFilter);

		widgetManager = AppWidgetManager.getInstance(this);
		// This host id identifies the activity's widget host; ids freed on a cancelled add are
		// deleted through the same host.
		widgetHost = new AppWidgetHost(this, 3545);
		// Listening lets hosted widgets receive updates until stopListening in onDestroy.
		widgetHost.startListening();
	}

	@Override
	public void onDestroy()
	{
		// Stops the host and unregisters the receiver before the superclass call, undoing what
		// onCreate set up.
		widgetHost.stopListening();
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	public void showTab(String tag, View view)
	{
		currentTab = tag;
		tabView = view;
		// Tags are matched with contains, so a tag holding both words would fill both branches.
		if (tag.contains("applist"))
		{
			GridView appGrid = view.findViewById(R.id.gridView);
			appGridAdapter = new AppGrid(installedApps);
			// Plain clicks go to SaveCountsListener and long clicks to SubAppDetailsListener; the
			// adapter stays reachable through appGridAdapter.
			appGridAdapter.clickAppListener = new SaveCountsListener(this);
			appGridAdapter.longClickAppListener = new SubAppDetailsListener(this);
			appGridAdapter.attach(this, appGrid);
		}

		if (tag.contains("widget"))
		{
			LinearLayout parent = view.findViewById(R.id.parent);
			populateWidgets(parent);
		}
	}

	/**
	 * Writes appData.items as CodeTree text under "Widgets2". A null list passes null to
	 * putString, and MainActivity skips widget loading when the key reads null. Two items give
	 * sections numbered firstGroupNumber and firstGroupNumber + 1.
	 */
	public final void saveWidgets()
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		String serialized;
		if (appData.items == null) serialized = null;
		else
		{
			// one section per widget
			CodeTree tree = new CodeTree();
			for (int i = 0; i < appData.items.size(); i++)
			{
				ItemConfig item = appData.items.get(i);
				// Sections are numbered from tree.firstGroupNumber in list order. MainActivity reads
				// each section's keys back.
				tree.enterGroup(String.valueOf(tree.firstGroupNumber + i));
				// put takes the value first and the key second; these keys match the lookups in
				// MainActivity.onCreate.
				tree.put(String.valueOf(item.widgetId), "id");
				tree.put(item.label, "label");
				tree.put(String.valueOf(item.horizontal), "width");
				tree.put(String.valueOf(item.vertical), "height");
			}
			serialized = tree.toString();
		}
		editor.putString("Widgets2", serialized).apply();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Request 0 returns a picked widget id. When the provider names a configure
				// activity, that activity is started as request 1 and handled when it returns;
				// otherwise the method calls itself with request 1 and the same data to add the
				// widget at once.
				case 0:
				{
					// -1 stands for a missing id extra.
					int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
					if (appWidgetInfo.configure != null)
					{
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(appWidgetInfo.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						startActivityForResult(intent, 1);
						return;
					}
					onActivityResult(1, Activity.RESULT_OK, data);
					return;
				}
				case 1:
				{
					int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
					ItemConfig item = new ItemConfig(appWidgetId, appWidgetInfo.label);
					// items is created here when still null, so the first widget can be added.
					if (appData.items == null) appData.items = new ArrayList<ItemConfig>();
					appData.items.add(item);
					saveWidgets();

					// The new widget appears by rebuilding the parent layout of the last shown
					// tab.
					LinearLayout parent = tabView.findViewById(R.id.parent);
					populateWidgets(parent);
					return;
				}
				case 2:
				{
					// Request 2 is the settings screen; on OK, settings are reloaded from
					// preferences and apps are reloaded.
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
					appData.loadSettings(pref);
					appData.loadApps(null);
					return;
				}
			}
		}
		else if (resultCode == RESULT_CANCELED)
		{
			// A cancelled pick or configure deletes the allocated widget id when the result
			// carries one, so the id is not left allocated on the host.
			if (requestCode == 0 || requestCode == 1)
			{
				if (data != null)
				{
					int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					if (appWidgetId != -1) widgetHost.deleteAppWidgetId(appWidgetId);
				}
				return;
			}
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_edit:
			{
				// Lists each child code of the current folder as "code : label", while codes keeps
				// the bare keys in the same order for the click listener.
				if (currentTab.contains("applist"))
				{
					ListView listView = new ListPickerView(this);
					final List<String> list = new ArrayList<String>();
					List<String> codes = new ArrayList<String>();
					CodeNode folder = appData.currentFolder;
					// A folder without children gets an empty map, so the loop runs zero times and
					// the dialog still opens.
					if (folder.children == null) folder.children = new LinkedHashMap<>();
					Set<String> names = folder.children.keySet();
					for (String name : names)
					{
						codes.add(name);
						list.add(name + " : " + appData.resolveEntry(name, false).label);
					}

					listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));

					AlertDialog dialog = new AlertDialog.Builder(this).setView(listView).setTitle("Edit").show();
					listView.setOnItemClickListener(new SubCodeItemClickListener(this, codes, dialog, list, listView));
				}
				// Widget labels are listed in items order; click, long click and the "add widget"
				// button each go to their own handler.
				if (currentTab.contains("widget"))
				{
					ListView listView = new ListPickerView(this);
					final ArrayList<String> list = new ArrayList<String>();
					List<ItemConfig> itemConfigs = appData.getItems();

					for (ItemConfig itemConfig : itemConfigs)
						list.add(itemConfig.label);
					listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));

					listView.setOnItemClickListener(new ItemEditListener(this, list, listView));
					listView.setOnItemLongClickListener(new ItemMoveListener(this, list, listView));
					new AlertDialog.Builder(this).setView(listView).setTitle("Edit").setPositiveButton("add widget", new WidgetAddListener(this)).show();

				}
				break;
			}
			case android.R.id.home:
			{
				finish();
				break;
			}
			case R.id.menu_settings:
			{
				startActivityForResult(new Intent(this, SettingActivity.class), 2);
				break;
			}
			case R.id.menu_set_wallpaper:
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SET_WALLPAPER);
				startActivity(intent);
				break;
			}
			default:
			{
				break;
			}
		}
		// Returns true for every item, including ids not handled above, so the event is always
		// consumed here.
		return true;
	}

	/**
	 * Rebuilds parent from scratch: each item becomes a host view sized in pitch units, followed
	 * by a 20 by 10 pixel spacer. The enclosing ScrollView is then scrolled to the top, and
	 * parent's parent must be a ScrollView or the cast throws.
	 */
	public void populateWidgets(LinearLayout parent)
	{
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Pitch is one hundredth of the screen width less 10 dp. At 1080 px wide and density 3
		// that is (1080 - 30) / 100 = 10.5, cut to 10, so a 40 by 20 item measures 400 by 200 px.
		double pitch = (metrics.widthPixels - 10 * metrics.density) / 100.0f;

		parent.removeAllViews();
		List<ItemConfig> itemConfigs = appData.getItems();

		for (ItemConfig itemConfig : itemConfigs)
		{
			int appWidgetId = itemConfig.widgetId;
			AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
			AppWidgetHostView hostView = widgetHost.createView(SubActivity.this, appWidgetId, appWidgetInfo);

			hostView.setLayoutParams(new ViewGroup.LayoutParams(
					itemConfig.horizontal * (int) pitch,
					(int) pitch * itemConfig.vertical));
			hostView.setAppWidget(appWidgetId, appWidgetInfo);
			parent.addView(hostView);

			Space space = new Space(SubActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 10);
			parent.addView(space, params);
		}

		final ScrollView scrollView = (ScrollView) parent.getParent();
		// Posting defers ScrollToTopRunnable until after the new children are laid out.
		scrollView.post(new ScrollToTopRunnable(scrollView));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
}
