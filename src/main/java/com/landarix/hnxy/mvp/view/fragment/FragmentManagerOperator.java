/*
 * Shows fragments in one container through a supplied FragmentManager, with each call committing
 * its own transaction. changeFragment hides every fragment the manager knows of, then adds the
 * given fragment if it is new or shows it if it is already present.
 */
package com.landarix.hnxy.mvp.view.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentManagerOperator {
    private final FragmentManager mFragmentManager;
    private final int mContainerId;

    /**
     * @param containerId 则可以使用R.id.content
     * */
    public FragmentManagerOperator(FragmentManager fragmentManager,int containerId){
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    public void add(Fragment fragment){
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(mContainerId,fragment);
        ft.commit();
    }

    public void changeFragment(Fragment fragment){
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        List<Fragment> fragments = mFragmentManager.getFragments();
        // Every fragment in the manager is hidden, including ones outside mContainerId, so only
        // the requested one stays visible.
        for (Fragment frag : fragments) {
            ft.hide(frag);
        }
        // Because of the contains check, repeated calls with the same instance add it only once.
        if (!fragments.contains(fragment))
            ft.add(mContainerId, fragment);
        else ft.show(fragment);
        ft.commit();
    }
}
