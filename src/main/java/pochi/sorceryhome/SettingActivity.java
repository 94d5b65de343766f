/*
 * Shows the settings screen from R.xml.settings and keeps basic_color stored as an int, although
 * its ListPreference works in strings. On open, the stored int (dark grey when absent) becomes the
 * list's current value. Each new choice is parsed back to an int and written by the change
 * listener.
 */
package pochi.sorceryhome;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The settings that AppData.loadSettings reads. SubActivity reloads them when this returns
 * RESULT_OK.
 */
public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// basic_color is read with getInt, so its list keeps no string of its own and stores the
		// chosen entry as an int.
		SharedPreferences pref = getPreferenceManager().getSharedPreferences();
		ListPreference color = (ListPreference) findPreference("basic_color");
		color.setValue(String.valueOf(pref.getInt("basic_color", Color.DKGRAY)));
		color.setOnPreferenceChangeListener(this);
		// Set before any change is made, so leaving this screen by any route, back included,
		// reports RESULT_OK.
		setResult(RESULT_OK);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// The entry value arrives as a String, so "-1" is stored as the int -1; apply() writes the
		// preference asynchronously.
		getPreferenceManager().getSharedPreferences().edit().putInt("basic_color", Integer.parseInt((String) newValue)).apply();
		return true;
	}
}
