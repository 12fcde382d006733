/*
 * Supplies the four home screen pages to a pager: dashboard, chat, billing and profile at
 * positions 0 to 3. The first three pages receive the screen location passed to the constructor,
 * and the profile page gets empty arguments.
 */
package com.solvilin.client.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvilin.client.Fragment.BillingFragment;
import com.solvilin.client.Fragment.ChatFragment;
import com.solvilin.client.Fragment.DashboardFragment;
import com.solvilin.client.Fragment.ProfileFragment;

public class HomeScreenAdapter extends FragmentStatePagerAdapter {
    private String mScreenLocation = null;
    public HomeScreenAdapter(FragmentManager fm, String screenLocation) {
        super(fm);
        this.mScreenLocation = screenLocation;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = DashboardFragment.newInstance(mScreenLocation, "");
                break;
            case 1:
                fragment = ChatFragment.newInstance(mScreenLocation, "");
                break;
            case 2:
                fragment = BillingFragment.newInstance(mScreenLocation);
                break;
            case 3:
                fragment = ProfileFragment.newInstance("", "");
                break;
            // Not reached while getCount returns 4. It builds a dashboard with no arguments.
            default:
                fragment = new DashboardFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object item) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // destroys all pages and recreates them through getItem.
        return POSITION_NONE;
    }
}
