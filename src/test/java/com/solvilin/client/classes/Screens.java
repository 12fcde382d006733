package com.solvilin.client.classes;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Reaching this area's screens as a user does, and reading what they show. */
final class Screens {

    private Screens() {
    }

    /** The Dashboard tab's view, once its schedule has loaded. */
    static View dashboard(HomeDrawerActivity home) {
        View[] view = new View[1];
        AppHost.waitFor(() -> {
            Fragment host = home.getSupportFragmentManager().findFragmentByTag("Dashboard");
            for (Fragment tab : host == null ? java.util.Collections.<Fragment>emptyList() : host.getChildFragmentManager().getFragments()) {
                if (tab instanceof com.solvilin.client.Fragment.DashboardFragment && tab.getView() != null) {
                    view[0] = tab.getView();
                }
            }
            return view[0] != null && view[0].findViewById(R.id.layoutProgressLoader).getVisibility() == View.GONE;
        });
        return view[0];
    }

    /** Taps a drawer menu item and returns the screen's view once its list has loaded. */
    static View drawer(HomeDrawerActivity home, String item) {
        AppHost.drawer(home, item);
        AppHost.waitFor(() -> {
            Fragment screen = home.getSupportFragmentManager().findFragmentByTag(item);
            return screen != null && screen.getView() != null
                    && screen.getView().findViewById(R.id.f_cl_pa_lay_progress_bar).getVisibility() == View.GONE
                    && ((RecyclerView) screen.getView().findViewById(R.id.f_cl_rcy_class_list)).getAdapter() != null;
        });
        return home.getSupportFragmentManager().findFragmentByTag(item).getView();
    }

    /** Binds the list's row at the position, as the list would when it scrolls there. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row whose text contains the words, or null. */
    static View row(RecyclerView list, String words) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row).contains(words)) {
                return row;
            }
        }
        return null;
    }

    /** Taps a list row: its ripple layout hands the click to its child. */
    static void tap(View row) {
        ((ViewGroup) row.findViewById(R.id.ripple)).getChildAt(0).performClick();
    }

    /** Every row's text, one line a row. */
    static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            text.append(text(row(list, i))).append('\n');
        }
        return text.toString();
    }

    /** The visible text of a view and its children, separated by "|". */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace('\n', ' ') + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Home as a tapped push opens it, naming a screen and the item (date and event id) to show. */
    static HomeDrawerActivity push(String screen, String helpstring, String detailId) {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("come_from", 1)
                .putExtra("notification_data", "{\"screen_locator\":{\"bus_id\":\"35864\",\"screen\":\"" + screen
                        + "\",\"detail_id\":\"" + detailId + "\",\"helpstring\":\"" + helpstring + "\"}}");
        return AppHost.next(Robolectric.buildActivity(SplashScreen.class, tap).setup().get(), HomeDrawerActivity.class);
    }

    /** Runs the main looper for about two seconds. */
    static void settle() {
        long end = System.currentTimeMillis() + 2000;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Pulls the list down to refresh. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
