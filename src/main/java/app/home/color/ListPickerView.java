/*
 * Adds nothing to ListView except a constructor taking only a Context, so LayoutInflater cannot
 * build it from XML.
 */
package app.home.color;

import android.content.Context;
import android.widget.ListView;

/**
 * The list that SubActivity's Edit dialogs show their rows in.
 */
public class ListPickerView extends ListView {
    public ListPickerView(Context context) {
        super(context);
    }
}
