/*
 * Swaps fragments as action-bar tabs change: selecting a tab creates and adds its fragment the
 * first time or reattaches it later, and unselecting detaches it, keeping the instance in the
 * shared fragment field for the next selection.
 */
package app.home.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import pochi.sorceryhome.R;
import pochi.sorceryhome.SubActivity;

public class FragmentTab<T extends Fragment> implements ActionBar.TabListener {
    public Fragment fragment;
    public final SubActivity activity;
    public final Class<T> fragmentClass;
    public final String tag;

    public FragmentTab(SubActivity activity, String tag, Class<T> clz) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = clz;
        FragmentManager fm = activity.getFragmentManager();
        // Picks up a fragment already registered under this tag, so after the activity is
        // recreated the tab reattaches it rather than adding a duplicate.
        this.fragment = fm.findFragmentByTag(tag);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Each branch builds and commits its own transaction instead of using the passed one; a
        // fragment that exists and is not detached is already showing, so the method returns.
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName());
            ft = activity.getFragmentManager().beginTransaction().add(R.id.container, fragment, tag);
        } else if (!fragment.isDetached()) {
            return;
        } else {
            ft = activity.getFragmentManager().beginTransaction().attach(fragment);
        }
        ft.commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            ft = activity.getFragmentManager().beginTransaction();
            ft.detach(fragment).commit();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
