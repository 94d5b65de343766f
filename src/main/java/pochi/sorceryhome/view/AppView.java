/*
 * Binds the three child views of an inflated cell and fills them from an AppInfo. The fields are
 * looked up in onFinishInflate, so the view must come from a layout, and setItem or setTextColor
 * called before inflation finishes would hit null fields.
 */
package pochi.sorceryhome.view;

import app.home.ui.AppInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pochi.sorceryhome.R;

/**
 * One cell of an AppGrid: an app's icon and label, with a check mark that AppGrid shows for a
 * chosen app.
 */
public class AppView extends LinearLayout {
	public ImageView icon;
	public TextView label;
	public View checkMark;

	public AppView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = findViewById(R.id.icon);
		label = findViewById(R.id.label);
		checkMark = findViewById(R.id.check_mark);
	}

	/**
	 * Sets only the icon and label; the check mark is left for the grid's adapter to show or hide.
	 */
	public void setItem(AppInfo app) {
		icon.setImageBitmap(app.icon);
		label.setText(app.label);
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
	}
}
