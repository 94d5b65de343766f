/*
 * Inflates the app_list layout without attaching it, because the fragment manager adds the
 * returned view itself. It then hands the view and this fragment's tag to SubActivity.showTab
 * before returning it, and the cast throws if the host is any other activity.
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
 * The AppList tab: SubActivity.showTab fills its grid with the installed apps.
 */
public class AppListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_list, container, false);
        ((SubActivity) getActivity()).showTab(getTag(), view);
        return view;
    }
}
