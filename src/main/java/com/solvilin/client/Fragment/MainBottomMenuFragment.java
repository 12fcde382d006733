/*
 * Shows the home pages in a ViewPager fed by HomeScreenAdapter and turns the four bottom TextViews
 * into tab buttons. It opens the page given by the tab argument. showTab is where each newly shown
 * page is handled: it sets billingHeaderStatus, colours the tabs from Settings, switches the
 * toolbar views of the hosting activity and calls into DashboardFragment, HomeDrawerActivity,
 * BillingFragment or ProfileFragment. The hosting activity's layout must contain
 * customActionBarIcon, billingHistoryIcons and txtProfileEdit, because showTab uses them without a
 * null check.
 */
package com.solvilin.client.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilin.client.Adapters.HomeScreenAdapter;
import com.solvilin.client.PojoClasses.Settings;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.activity.BillingHistoryActivity;
import com.solvilin.client.activity.BookingHistoryActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.utility.CHelper;

/**
 * Home screen: the bottom tabs over HomeScreenAdapter's pages (0 Dashboard, 1 Chat, 2 Billing,
 * 3 Profile). Tab numbers handed in are 1-based like billingHeaderStatus; 0 opens the Dashboard.
 */
public class MainBottomMenuFragment extends Fragment {

    /**
     * These argument keys are written by newInstance and read in onCreateView. getArguments is
     * read there without a null check, so the fragment must be created through newInstance.
     */
    private static final String ARG_TAB = "tab";
    private static final String ARG_SCREEN_DATA = "screenData";

    /**
     * The tab shown, 1-based: 1 Dashboard, 2 Chat, 3 Billing, 4 Profile.
     */
    public static int billingHeaderStatus = 1;

    /**
     * The index of a tab in this array equals its pager position, and showTab and the click loop
     * both rely on that order.
     */
    private ViewPager viewPager;
    private HomeScreenAdapter homeScreenAdapter;
    private TextView[] tabs;
    /**
     * May be null when no settings are stored. The bar colour and tabColor both handle that case.
     */
    private Settings settings;

    /**
     * The tab number is 1-based. Any value of 1 or less, 0 included, opens the Dashboard because
     * of the Math.max when it is read.
     */
    public static MainBottomMenuFragment newInstance(int tab, String screenData) {
        MainBottomMenuFragment fragment = new MainBottomMenuFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        args.putString(ARG_SCREEN_DATA, screenData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_bottom_menu, container, false);
        // The settings are read once per view creation, so colours saved later show only after the
        // view is rebuilt.
        settings = new CustomAppSharedPreference(getActivity()).getSettingDetailsData();
        viewPager = (ViewPager) rootView.findViewById(R.id.bottomMenuPager);
        // The child fragment manager makes the pages children of this fragment, so they share its
        // lifecycle.
        homeScreenAdapter = new HomeScreenAdapter(getChildFragmentManager(), getArguments().getString(ARG_SCREEN_DATA));
        viewPager.setAdapter(homeScreenAdapter);
        tabs = new TextView[]{(TextView) rootView.findViewById(R.id.bottomMenuDashboard), (TextView) rootView.findViewById(R.id.bottomMenuChat),
                (TextView) rootView.findViewById(R.id.bottomMenuBilling), (TextView) rootView.findViewById(R.id.bottomMenuProfile)};
        // Color.parseColor throws IllegalArgumentException for text it can't read, such as "#12".
        // The exception is caught, so the bar keeps its layout colour.
        if (settings != null && settings.getUi_menubottomcolor() != null) {
            try {
                rootView.findViewById(R.id.bottomMenuBar).setBackgroundColor(Color.parseColor(settings.getUi_menubottomcolor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i is captured, so each listener keeps its own page number.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // The 1-based argument becomes a pager index. For example, tab 3 gives page 2 (Billing),
        // and tab 0 gives -1, which is raised to 0.
        final int page = Math.max(getArguments().getInt(ARG_TAB) - 1, 0);
        // The jump has no animation. The page-change listener is added only after it, so this
        // first jump does not fire onPageSelected. The posted call below covers it instead.
        viewPager.setCurrentItem(page, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // The first showTab is deferred until after onCreateView returns and the view is attached.
        // showTab looks up views in the activity and, on Billing, asks the adapter for the page.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                showTab(page);
            }
        });
        return rootView;
    }

    /**
     * Marks the tab, shows the bar icon that belongs to it and starts what the page needs when it
     * is shown.
     */
    private void showTab(int position) {
        // The posted call or a page change can arrive after the fragment has detached. Without
        // this return, getActivity would be null and the lookups below would throw.
        if (getActivity() == null) {
            return;
        }
        // Stores the 1-based tab number, so position 2 becomes 3.
        billingHeaderStatus = position + 1;
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab at the current position gets the selected colour, and every other tab
            // gets the normal one.
            tabs[i].setTextColor(tabColor(i == position));
        }
        TextView customActionBarIcon = (TextView) getActivity().findViewById(R.id.customActionBarIcon);
        TextView billingHistoryIcons = (TextView) getActivity().findViewById(R.id.billingHistoryIcons);
        // Each of the three toolbar views is shown on exactly one page (Profile, Billing,
        // Dashboard) and hidden on the others.
        getActivity().findViewById(R.id.txtProfileEdit).setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        billingHistoryIcons.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        customActionBarIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            customActionBarIcon.setText(getString(R.string.dashboard_Booking_History));
            // CHelper's fontAwesomeTextView is applied so the string is drawn as an icon.
            new CHelper(getActivity()).fontAwesomeTextView(customActionBarIcon);
            // A new listener replaces the old one each time the Dashboard is shown.
            customActionBarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), BookingHistoryActivity.class));
                }
            });
            DashboardFragment.showCollapseLayoutActionBar();
        } else if (position == 1) {
            HomeDrawerActivity.showActionbar("Chat");
        } else if (position == 2) {
            // The Billing page is set up each time it is shown. instantiateItem returns the
            // fragment already at position 2, or creates it, and it must be a BillingFragment for
            // the cast. populateData is then called on it every time.
            HomeDrawerActivity.showActionbar("Billing");
            billingHistoryIcons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), BillingHistoryActivity.class));
                }
            });
            ((BillingFragment) homeScreenAdapter.instantiateItem(viewPager, position)).populateData();
        } else if (position == 3) {
            ProfileFragment.setToolbarBackground();
        }
    }

    /**
     * Picks the selected or the normal colour text from the settings. Null settings give null
     * text, and a null or unreadable value throws inside parseColor. Catching RuntimeException
     * covers both, so the result falls back to white or light gray. For example, "#FF0000" gives
     * red, while a value such as "redd" gives the fallback.
     */
    private int tabColor(boolean selected) {
        String color = settings == null ? null : selected ? settings.getUi_menubottomselectedmenucolor() : settings.getUi_menubottomtextcolor();
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return selected ? Color.WHITE : Color.LTGRAY;
        }
    }
}
