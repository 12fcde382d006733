/*
 * Pages through schedule entries, building one MyScheduleViewFragment per entry from the list held
 * by reference. restoreState ignores its input and saveState returns null, so no fragment state is
 * carried across a restore. getItemPosition reports every page as gone, so each one is rebuilt
 * after a data-set change.
 */
package com.solvilin.client.Adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.solvilin.client.Fragment.MyScheduleViewFragment;
import com.solvilin.client.PojoClasses.MySchdule;

import java.util.ArrayList;

public class MyScheduleViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<MySchdule> mySchdules;

    public MyScheduleViewPagerAdapter(FragmentManager fm, ArrayList<MySchdule> mySchduleArrayList) {
        super(fm);
        this.mySchdules = mySchduleArrayList;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing
    }

    @Override
    public Parcelable saveState() {
        // no state is saved
        return null;
    }

    // Forces every page to be recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mySchdules.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the entry at this index each time the pager asks for one.
        return MyScheduleViewFragment.newInstance(mySchdules.get(position));
    }
}
