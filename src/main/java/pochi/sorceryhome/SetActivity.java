/*
 * Edits the app set of the folder node selected in AppData, whose name holds a comma separated
 * list of package codes. The existing codes are resolved to AppInfo entries and marked in a grid.
 * The grid's selection listener receives this activity, and updateLabel recomputes selectedNames
 * and the label from chosenApps. OK writes the joined codes back as the node name, calls
 * addToParent and saves the whole folder tree under "Codes2", which MainActivity reads at start.
 */
package pochi.sorceryhome;

import app.home.ui.AppGrid;
import app.home.ui.AppInfo;
import app.home.ui.CodeNode;
import app.home.ui.SetSelectionListener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends Activity
{
	public static final int defaultCode = 0;

	public AppData appData;
	public List<AppInfo> allApps;
	public List<AppInfo> chosenApps = new ArrayList<AppInfo>();
	public String selectedNames = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		appData = (AppData) getApplication();
		setContentView(R.layout.activity_list_set);

		// An empty name means nothing is chosen yet, so chosenApps starts empty and selectedNames
		// stays null.
		if (!appData.selectedFolder.name.equals(""))
		{
			String names = appData.selectedFolder.name;
			List<AppInfo> selected = new ArrayList<AppInfo>();
			// the folder name is a comma separated list of app codes
			int start = 0;
			// The loop ends when no comma remains, and the text after the last comma becomes the
			// final code, so "a,b,c" yields a, b, then c. A comma at index 0 ends the loop at
			// once, and the whole name is then looked up as one code.
			for (int comma = names.indexOf(','); comma > 0; comma = names.indexOf(',', start))
			{
				selected.add(appData.entryFor(names.substring(start, comma)));
				start = comma + 1;
			}
			selected.add(appData.entryFor(names.substring(start)));
			// Codes that resolve to an entry with an empty package name are left out of the
			// selection.
			for (AppInfo app : selected)if (!app.packageName.equals(""))
				chosenApps.add(app);
			updateLabel();
		}

		final Button okButton = findViewById(R.id.ok_button);
		okButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				if (selectedNames != null)
				{
					CodeNode folder = appData.selectedFolder;
					// The name changes only when entryFor finds an entry for the joined codes;
					// addToParent runs either way.
					if (appData.entryFor(selectedNames) != null) folder.name = selectedNames;
					appData.selectedFolder.addToParent();
				}
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SetActivity.this);
				// The whole folder tree is saved on every OK, even when no selection was made.
				pref.edit().putString("Codes2", appData.serializeFolders()).apply();
				finish();
			}
		});
		Button cancelButton = findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}
		});

		final Button colorButton = findViewById(R.id.color_button);
		colorButton.setBackgroundColor(appData.selectedFolder.color);
		colorButton.setOnClickListener(new ColorButtonListener(this, colorButton));

		allApps = appData.getSortedApps();
		GridView grid = findViewById(R.id.gridView);

		AppGrid adapter = new AppGrid(allApps);
		// One flag per app, all false at first; toggle is then called once for each chosen app so
		// that those start marked.
		adapter.checked = new boolean[adapter.apps.size()];
		adapter.clickAppListener = new SetSelectionListener(this, adapter);
		adapter.attach(this, grid);

		for (AppInfo app : chosenApps)
		{
			adapter.toggle(app);
		}

	}

	/**
	 * Shows a label based on the number of chosen apps. None clears selectedNames and asks for a
	 * pick, one shows that app's label, and more show the count followed by the app string.
	 * Package codes a and b give selectedNames "a,b".
	 */
	public final void updateLabel()
	{
		TextView nameView = findViewById(R.id.name_view);
		CharSequence label;
		int count = chosenApps.size();
		if (count == 0)
		{
			selectedNames = null;
			label = getText(R.string.select_please);
		}
		else if (count == 1)
			label = appData.entryFor(selectedNames = chosenApps.get(0).packageName).label;
		else
		{
			StringBuilder names = new StringBuilder();
			for (AppInfo app : chosenApps)
			{
				names.append(app.packageName);
				names.append(",");
			}
			// Drops the trailing comma; the count is at least 2 here, so the builder is never
			// empty.
			names.deleteCharAt(names.length() - 1);
			selectedNames = names.toString();
			label = chosenApps.size() + " " + getText(R.string.app);
		}
		nameView.setText(label);
	}
}
