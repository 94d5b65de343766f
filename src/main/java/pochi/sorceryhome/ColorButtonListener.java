/*
 * Opens a color picker dialog when the folder color button is clicked, starting from the selected
 * folder's current color and passing itself to a new pick callback.
 */
package pochi.sorceryhome;

import app.launcher.color.ColorPickerDialog;

import android.view.View;
import android.widget.Button;

public class ColorButtonListener implements View.OnClickListener
{
	public final SetActivity activity;
	public final Button button;

	public ColorButtonListener(SetActivity activity, Button button)
	{
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v)
	{
		ColorPickerDialog dialog = new ColorPickerDialog(activity, new ColorPickCallback(this), activity.appData.selectedFolder.color);
		dialog.show();
	}
}
