package com.solvilin.client.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.HomeDrawerActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** What this area's tests do on the home screen: pick a drawer item, find a tab's fragment. */
final class Screens {

    private Screens() {
    }

    /** The home tabs' fragment of this class, once its view is there. */
    static <T extends Fragment> T tab(HomeDrawerActivity home, Class<T> type) {
        final Object[] found = new Object[1];
        AppHost.waitFor(() -> {
            Fragment main = home.getSupportFragmentManager().findFragmentByTag("Dashboard");
            for (Fragment fragment : main == null ? java.util.Collections.<Fragment>emptyList() : main.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Scrolls the list to one row and gives that row's view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        if (!AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null)) {
            throw new AssertionError("no row " + position);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Swipes the calendar by some months (a negative number goes back), lets it settle, and taps
     * a day of the month it then shows, as a finger would.
     */
    static void tapDay(Activity activity, CompactCalendarView calendar, int months, int day, TimeZone zone) {
        for (int i = 0; i < Math.abs(months); i++) {
            if (months > 0) {
                calendar.scrollRight();
            } else {
                calendar.scrollLeft();
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(frame));
        }
        Calendar first = Calendar.getInstance(zone, Locale.ENGLISH);
        first.setTime(calendar.getFirstDayOfCurrentMonth());
        int index = day - 1 + (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        float width = calendar.getWidth() / 7;
        float height = calendar.getHeightPerDay();
        float x = (index % 7) * width + width / 2;
        float y = (1 + index / 7) * height + height / 2;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitFor(() -> true);
    }
}
