/*
 * Builds the payment tabs from title strings. After double quotes are stripped, "Cards" gives a
 * CardsFragment and "Package" gives a PackageFragment carrying the PaymentModel, and both receive
 * the comeFrom value. The tab count is the constructor argument, not the titles' length, and any
 * other title makes getItem return null.
 */
package com.solvilin.client.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvilin.client.Fragment.CardsFragment;
import com.solvilin.client.Fragment.PackageFragment;
import com.solvilin.client.model.PaymentModel;

public class ViewPagerAdapterForPayment extends FragmentStatePagerAdapter {

    private String[] Titles;
    private int NumbOfTabs;
    private PaymentModel paymentModel;
    private int mComeFrom = 0;

    public ViewPagerAdapterForPayment(FragmentManager fm, String mTitles[], int mNumbOfTabs, PaymentModel paymentModel, int comeFrom) {
        super(fm);

        Titles = mTitles;
        this.paymentModel = paymentModel;
        NumbOfTabs = mNumbOfTabs;
        mComeFrom = comeFrom;

    }

    @Override
    public Fragment getItem(int position) {

        // Quotes are removed before comparing, so "\"Cards\"" and "Cards" both pick the cards tab.
        if (Titles[position].replace("\"", "").equals("Cards")) {
            return CardsFragment.newInstance("", "", mComeFrom);
        } else if (Titles[position].replace("\"", "").equals("Package")) {
            return PackageFragment.newInstance(paymentModel, "", mComeFrom);
        }
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position].replace("\"", "");
    }

    @Override
    public int getCount() {
        // Each index below this count is used to read Titles, so it must not exceed the array's
        // length.
        return NumbOfTabs;
    }
}
