/*
 * Builds the launcher's main screen. It loads settings, apps, the saved folder tree and the saved
 * widget list from default shared preferences into the shared AppData object, then sets up the
 * ring view, the accent colors and the book and help buttons. Widgets are read as one CodeTree
 * section per widget, with id, label, width and height keys. onResume reloads apps and reapplies
 * the ring color and button visibility. Back first removes one extra child view, then lets the
 * ring view dismiss, and otherwise resets the color and the app list.
 */
package pochi.sorceryhome;

import app.codes.tree.CodeTree;
import app.home.ui.ItemConfig;
import app.home.ui.MainActionClickListener;
import app.home.ui.OpenBookClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import pochi.sorceryhome.view.SorceryView;

public class MainActivity extends Activity
{
	public RelativeLayout frameLayout;
	public int color, shadedColor;
	public AppData appData;
	public SorceryView sorceryView;

	@Override
	public void onBackPressed()
	{
		// Children past the first three are extra views; each back press removes only the one at
		// index 3.
		if (frameLayout.getChildCount() > 3)frameLayout.removeViewAt(3);
		// When dismiss returns true the back press ends here; otherwise the basic color is reset
		// and apps are reloaded without preferences.
		if (sorceryView.dismiss())return;
		sorceryView.setBasicColor(appData.basicColor);
		appData.loadApps(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		frameLayout = findViewById(R.id.frame);
		sorceryView = findViewById(R.id.sorceryView);
		// The view keeps a reference to this activity taken from its own context, and the cast
		// requires that context to be a MainActivity.
		sorceryView.activity = (MainActivity) sorceryView.getContext();
		// the view's letters are both strings joined, repeated three times
		sorceryView.ringText = sorceryView.activity.getString(R.string.name) + sorceryView.activity.getString(R.string.qwerty);
		sorceryView.ringText = sorceryView.ringText + sorceryView.ringText + sorceryView.ringText;

		// The Application object must be an AppData or the cast throws ClassCastException; every
		// activity shares state through this object.
		appData = (AppData) getApplication();

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

		// Settings are loaded first because basicColor, accentColor, shadowMode and the visibility
		// flags below are read from them.
		appData.loadSettings(pref);
		appData.loadApps(pref);

		// "Codes2" is written by SetActivity's OK button and "Widgets2" by
		// SubActivity.saveWidgets; when a key is absent, the folder tree is left as loaded and the
		// widget list stays empty.
		String codes = pref.getString("Codes2", null);
		String widgets = pref.getString("Widgets2", null);
		// The widget list is replaced on every create, so items from an earlier instance are
		// dropped before reloading.
		appData.items = new ArrayList<ItemConfig>();
		CodeTree tree = new CodeTree();
		if (codes != null)
		{
			tree.load(codes);
			appData.rootFolder.loadFrom(tree);
		}
		if (widgets != null)
		{
			tree.load(widgets);
			// one section per saved widget
			Iterator<String> sections = tree.listChildren().iterator();
			while (sections.hasNext())
			{
				tree.enterGroup(sections.next());
				ItemConfig item = new ItemConfig();
				// The "id" value is the widget id. Any value that is not a
				// decimal integer throws NumberFormatException and aborts onCreate.
				item.widgetId = Integer.parseInt(tree.lookup(null, "id"));
				item.label = tree.lookup(null, "label");
				// Width and height are unit counts that SubActivity.populateWidgets multiplies by
				// its pixel pitch.
				item.horizontal = Integer.parseInt(tree.lookup(null, "width"));
				item.vertical = Integer.parseInt(tree.lookup(null, "height"));
				appData.items.add(item);
			}
		}

		sorceryView.setBasicColor(appData.basicColor);

		// applyColor must run after appData is set, since it reads shadowMode.
		applyColor(appData.accentColor);
		ImageButton book = findViewById(R.id.bookButton);
		book.setVisibility(appData.showBook? View.VISIBLE: View.INVISIBLE);
		book.setOnClickListener(new OpenBookClickListener(this));

		ImageButton help = findViewById(R.id.helpButton);
		help.setVisibility(appData.showHelp? View.VISIBLE: View.INVISIBLE);
		help.setOnClickListener(new MainActionClickListener(this));

		// Help opens on its own only while firstRun is set, and the flag is cleared on the shared
		// object after that first showing.
		if (appData.firstRun)
		{
			showHelp();
			appData.firstRun = false;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		appData.loadApps(null);
		sorceryView.setBasicColor(appData.basicColor);
		ImageButton book = findViewById(R.id.bookButton);
		book.setVisibility(appData.showBook? View.VISIBLE: View.INVISIBLE);
		ImageButton help = findViewById(R.id.helpButton);
		help.setVisibility(appData.showHelp? View.VISIBLE: View.INVISIBLE);
	}

	/**
	 * Scales one 0 to 255 channel down by 1.5, truncating: 200 becomes 133 and 1 becomes 0.
	 */
	public static int darken(int color)
	{
		return (int) (color / 1.5);
	}

	/**
	 * Scales one channel up by 1.5, capped at 255: 100 becomes 150, while 200 would give 300 and
	 * is clamped to 255.
	 */
	public static int brighten(int color)
	{
		return Math.min((int) (color * 1.5), 255);
	}

	/**
	 * Stores the accent and derives shadedColor per channel from shadowMode: 1 brightens and 2
	 * darkens. Color.rgb gives an opaque result, so alpha is dropped. With mode 2, rgb(90, 150,
	 * 240) gives rgb(60, 100, 160).
	 */
	public final void applyColor(int accent)
	{
		color = accent;
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		final int r, g, b;
		switch (appData.shadowMode)
		{
			case 1:
				r = brighten(red);
				g = brighten(green);
				b = brighten(blue);
				break;
			case 2:
				r = darken(red);
				g = darken(green);
				b = darken(blue);
				break;
			default:
				// Any other mode returns early and leaves shadedColor unchanged, which is 0 before
				// the first shaded call.
				return;
		}
		shadedColor = Color.rgb(r, g, b);
	}

	public final void showHelp()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help);

		String helpText = getString(R.string.app_help);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(helpText);

		ClickableSpan cs = new ClickableSpan()
		{
			@Override
			public void onClick(View v)
			{
				Log.d("tes", "clicked");
				Intent intent;
				// Home settings, where the default launcher is chosen, exist only from Lollipop
				// on; older versions open general settings instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) intent = new Intent(Settings.ACTION_HOME_SETTINGS);
				else intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		};
		// The link covers the text from the first quote mark through the last, so app_help must
		// contain quote marks.
		ssb.setSpan(cs, helpText.indexOf('\''), helpText.lastIndexOf('\'') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setMessage(ssb);
		builder.setPositiveButton(R.string.ok, null);

		// The message view exists only after show, so the movement method that makes the span
		// clickable is set afterwards.
		AlertDialog dialog = builder.show();
		TextView textView = dialog.findViewById(android.R.id.message);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
