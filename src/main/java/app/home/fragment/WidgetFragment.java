/*
 * Builds the widget_list view unattached, since the fragment manager attaches whatever
 * onCreateView returns. It passes the view and this fragment's tag to SubActivity.showTab, so the
 * host activity must be a SubActivity or the cast fails.
 */
package app.home.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pochi.sorceryhome.R;
import pochi.sorceryhome.SubActivity;

/**
 * The Widget tab: SubActivity.showTab fills its scrolled list with the saved widgets.
 */
public class WidgetFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_list, container, false);
        ((SubActivity) getActivity()).showTab(getTag(), view);
        return view;
    }
}
