/*
 * Picker dialog callback that keeps the click listener which opened the dialog, and through it
 * that listener's activity and button.
 */
package pochi.sorceryhome;

import app.launcher.color.ColorPickerDialog;

public class ColorPickCallback implements ColorPickerDialog.ColorCallback
{
	public final ColorButtonListener listener;

	public ColorPickCallback(ColorButtonListener listener)
	{
		this.listener = listener;
	}
}
