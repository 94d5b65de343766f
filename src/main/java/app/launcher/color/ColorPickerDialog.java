/*
 * Builds a dialog with red, green and blue seek bars and a sample swatch. Each bar's listener
 * stores its channel in the matching field and repaints the swatch from all three fields, so the
 * fields hold the current choice. On OK the composed color is written to AppData's selected folder
 * and shown on the button of the listener carried by the callback; Cancel does nothing.
 */
package app.launcher.color;

import app.home.ui.CodeNode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import pochi.sorceryhome.R;
import pochi.sorceryhome.ColorButtonListener;
import pochi.sorceryhome.ColorPickCallback;

public class ColorPickerDialog extends AlertDialog.Builder {
    public final TextView sample;
    /**
     * Current channel values in 0..255, read by all three bar listeners and by the OK handler.
     */
    public int red;
    public int green;
    public int blue;

    public ColorPickerDialog(Activity activity, final ColorCallback callback, int initialValue){
        super(activity);

        // Only the color channels are taken; alpha is dropped, and Color.rgb later makes the
        // result opaque. For 0x80FF8000 this gives red 255, green 128 and blue 0.
        this.red = Color.red(initialValue);
        this.green = Color.green(initialValue);
        this.blue = Color.blue(initialValue);

        View v = activity.getLayoutInflater().inflate(R.layout.color_dialog, null, false);
        this.sample = v.findViewById(R.id.sample);

        // The local seek bars share names with the channel fields, hence ColorPickerDialog.this in
        // the listeners. Progress is set before the listener is attached, so the starting value
        // fires no callback.
        SeekBar red = v.findViewById(R.id.red_seekBar);
        red.setMax(255);
        red.setProgress(this.red);
        red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ColorPickerDialog.this.red = progress;
                ColorPickerDialog.this.sample.setBackgroundColor(Color.rgb(progress, ColorPickerDialog.this.green, ColorPickerDialog.this.blue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar green = v.findViewById(R.id.green_seekBar);
        green.setMax(255);
        green.setProgress(this.green);
        green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ColorPickerDialog.this .green = progress;
                ColorPickerDialog.this.sample.setBackgroundColor(Color.rgb(ColorPickerDialog.this.red, progress, ColorPickerDialog.this.blue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar blue = v.findViewById(R.id.blue_seekBar);
        blue.setMax(255);
        blue.setProgress(this.blue);
        blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ColorPickerDialog.this .blue = progress;
                ColorPickerDialog.this.sample.setBackgroundColor(Color.rgb(ColorPickerDialog.this.red, ColorPickerDialog.this.green, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Paints the swatch once for the initial color, since no listener ran during setup.
        sample.setBackgroundColor(Color.rgb(this.red, this.green, this.blue));

        setView(v);
        setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Precondition: callback must be a ColorPickCallback, or the cast below throws
                // ClassCastException, and AppData must already have a selected folder.
                int rgb = Color.rgb(ColorPickerDialog.this.red, ColorPickerDialog.this.green, ColorPickerDialog.this.blue);
                // apply the picked color to the selected folder and its preview view
                ColorButtonListener listener = ((ColorPickCallback) callback).listener;
                CodeNode folder = listener.activity.appData.selectedFolder;
                // Clearing defaultColor makes the folder use the stored color instead of the
                // default.
                folder.defaultColor = false;
                folder.color = rgb;
                listener.button.setBackgroundColor(rgb);
            }
        });
        setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    /**
     * Marker type with no methods; the OK handler relies on the passed object being a
     * ColorPickCallback.
     */
    public interface ColorCallback{
    }


}
