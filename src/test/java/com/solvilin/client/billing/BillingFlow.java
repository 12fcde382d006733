package com.solvilin.client.billing;

import static com.solvilin.client.AppHost.text;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.HomeDrawerActivity;

import java.util.ArrayList;
import java.util.List;

/** The steps the billing tests share: reaching the Billing tab and reading what screens show. */
final class BillingFlow {

    private BillingFlow() {
    }

    /** Taps the Billing tab, waits until the billing answer is shown and gives the tab's page. */
    static View billingTab(HomeDrawerActivity home) {
        home.findViewById(R.id.bottomMenuBilling).performClick();
        View page = home.findViewById(R.id.reCycVw_billing_current_member_list);
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        View shown = page;
        assertTrue(AppHost.waitFor(() -> shown.findViewById(R.id.layoutErrorContent).getVisibility() == View.VISIBLE
                || ((RecyclerView) shown.findViewById(R.id.reCycVw_billing_current_member_list)).getAdapter() != null
                || ((RecyclerView) shown.findViewById(R.id.reCycVw_billing_single_package_list)).getAdapter() != null));
        return page;
    }

    /** The row for the item whose text view id shows the given text, bound as the list binds it. */
    static View row(Activity activity, int list, int textId, String text) {
        List<View> rows = rows(activity, list);
        for (View row : rows) {
            if (text(row, textId).equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(activity, list, textId));
    }

    /** A tap on a row's ripple, which hands the click to the view it wraps. */
    static void tap(View row) {
        ((MaterialRippleLayout) row.findViewById(R.id.ripple)).getChildView().performClick();
    }

    static List<String> texts(Activity activity, int list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, list)) {
            texts.add(text(row, textId));
        }
        return texts;
    }

    /** A row for each item of the list, bound by its adapter (a list shows only what fits). */
    static List<View> rows(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> tabs(Activity payment) {
        TabLayout tabs = payment.findViewById(R.id.slidingTabLayoutMainFragment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }
}
