/*
 * Robolectric tests of the dashboard tab, covering five things: today's sessions as ViewPager
 * pages with countdown rings, later bookings and invites as a RecyclerView list with a status
 * colour per row, the empty panel, a session opened from a push, and the buttons that lead to the
 * request and booking-history screens. Each test runs AppHost.backend() first, then reaches
 * screens through Screens helpers that wait for loaders to hide and read views back as "|"-joined
 * visible text. Some tests edit the backend's JSON data before or during a load to set up their
 * case. Reflection reads private fields (timer, mProgress) that the UI does not show.
 */
package com.solvilin.client.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.Fragment.MyScheduleViewFragment;
import com.solvilin.client.R;
import com.solvilin.client.Widgets.DonutProgress;
import com.solvilin.client.activity.BookingHistoryActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.ScheduleDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void backend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void todaysSessionsArePagesAndLaterOnesAListWithStatusColours() throws Exception {
        View dashboard = Screens.dashboard(AppHost.home());
        ViewPager pager = dashboard.findViewById(R.id.pager_introduction);
        // Two pages are expected, one for each of today's sessions.
        assertEquals(2, pager.getAdapter().getCount());
        // Each page keeps its own session, also when its timer recomputes the remaining ring:
        // the first one is running now, the second starts later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Screens.text closes each visible TextView with "|", so startsWith("Yoga Flow|") requires
        // the page's first visible text to be exactly that title, not a longer one beginning with
        // it.
        assertTrue(Screens.text(pager.getChildAt(0)).startsWith("Yoga Flow|"));
        assertTrue(Screens.text(pager.getChildAt(1)).startsWith("Spin Express|"));
        // progress() reads the ring's private mProgress; after the 31 seconds idled above, the
        // running session's ring is above zero while the later one's is still 0.
        assertTrue(progress(pager.getChildAt(0).findViewById(R.id.duration)) > 0);
        assertEquals(0f, progress(pager.getChildAt(1).findViewById(R.id.duration)), 0);

        RecyclerView list = dashboard.findViewById(R.id.f_cl_rcy_class_list);
        String rows = Screens.rows(list);
        // rows joins each row's text in adapter order, one line per row, so this requires the
        // first row to be an invite.
        assertTrue(rows.startsWith("INVITE REQUEST - "));
        // Today's sessions appear only as pages, never as list rows.
        assertFalse(rows.contains("Yoga Flow"));
        // Each booking state gets its own ARGB background on layoutEventStatus.
        assertEquals(0xFFF9A825, status(list, "Personal Training"));
        assertEquals(0xFF2E7D32, status(list, "Pilates Core"));
        // The trailing "|" limits the match to a title that is exactly "Boxing Basics".
        assertEquals(0xFFE65100, status(list, "Boxing Basics|"));
        assertTrue(Screens.text(Screens.row(list, "Boxing Basics|")).contains("|Awaiting confirmation|"));
        assertEquals(0xFFF44336, status(list, "Strength Lab"));
        assertTrue(Screens.text(Screens.row(list, "Strength Lab")).contains("|Cancelled|"));

        // A holder that showed the cancelled row and is bound again to an accepted one drops the label.
        List<String> lines = Arrays.asList(rows.split("\n"));
        // The split lines are in adapter order, so a row's index among them equals its adapter
        // position.
        int cancelled = lines.indexOf(Screens.text(Screens.row(list, "Strength Lab")));
        int accepted = lines.indexOf(Screens.text(Screens.row(list, "Pilates Core")));
        // One holder of the cancelled row's view type is bound twice, imitating recycling; a bind
        // that sets the label for cancelled rows but never hides it again would leave it visible
        // here.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(cancelled));
        list.getAdapter().bindViewHolder(holder, cancelled);
        list.getAdapter().bindViewHolder(holder, accepted);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txtEventStatus).getVisibility());
    }

    @Test
    public void leavingTheDashboardStopsEachPagesTimer() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        Screens.dashboard(home);
        // The page fragment's private timer is read by reflection, since no view shows whether a
        // CountDownTimer has been cancelled.
        Field field = MyScheduleViewFragment.class.getDeclaredField("timer");
        field.setAccessible(true);
        List<CountDownTimer> timers = new ArrayList<>();
        // Pages are child fragments of the fragment tagged Dashboard; only MyScheduleViewFragment
        // children carry a timer.
        for (Fragment page : home.getSupportFragmentManager().findFragmentByTag("Dashboard").getChildFragmentManager().getFragments()) {
            if (page instanceof MyScheduleViewFragment) {
                timers.add((CountDownTimer) field.get(page));
                // Each timer must still be running here, or the cancel check after leaving would
                // prove nothing.
                assertFalse(shadowOf(timers.get(timers.size() - 1)).isCancelled());
            }
        }
        // The count matches the two pages of today's sessions.
        assertEquals(2, timers.size());

        // Another screen replaces the dashboard and its pages' views go: their timers stop with them.
        Screens.drawer(home, "Classes");
        for (CountDownTimer timer : timers) {
            assertTrue(shadowOf(timer).isCancelled());
        }
    }

    @Test
    public void nothingBookedShowsTheEmptyPanel() throws Exception {
        // Every booking is rewritten to client_id 502 before home loads, so the dashboard's
        // schedule comes back with nothing booked.
        Backend.start(0).data().getAsJsonArray("class_bookings").forEach(booking ->
                booking.getAsJsonObject().addProperty("client_id", "502"));
        View dashboard = Screens.dashboard(AppHost.home());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layoutErrorContent).getVisibility());
        assertEquals("No Recent Schedule|", Screens.text(dashboard.findViewById(R.id.txtNoContentMsg)));
        // With nothing to page through, the pager gets no adapter at all, not an empty one.
        assertEquals(null, ((ViewPager) dashboard.findViewById(R.id.pager_introduction)).getAdapter());
    }

    @Test
    public void aPushedSessionOfTodayOpensWhenNothingElseIsBookedAndAReloadDropsItsPage() throws Exception {
        Backend backend = Backend.start(0);
        // The home from AppHost.home() is closed at once; the push below opens its own
        // HomeDrawerActivity through SplashScreen.
        AppHost.home().finish();
        // Only today's sessions are booked: no invites and nothing on other dates.
        for (JsonElement booking : backend.data().getAsJsonArray("class_bookings")) {
            // Each booking's event is looked up by event_id; bookings whose event has a day other
            // than 0 are moved to client 502.
            if (backend.find("class_events", "event_id", booking.getAsJsonObject().get("event_id").getAsString()).get("day").getAsInt() != 0) {
                booking.getAsJsonObject().addProperty("client_id", "502");
            }
        }
        // The push names the myschedule screen, today's date as a yyyy-mm-dd string taken in the
        // Europe/London zone, and event id 9103; Screens.push wraps them in notification JSON for
        // SplashScreen.
        HomeDrawerActivity home = Screens.push("myschedule", LocalDate.now(ZoneId.of("Europe/London")).toString(), "9103");
        ScheduleDetailsActivity details = AppHost.next(home, ScheduleDetailsActivity.class);
        // The details screen opens from the push by itself and loads the event it names.
        assertTrue(AppHost.waitFor(() -> AppHost.text(details, R.id.txtScheduleTitle).equals("Spin Express")));
        details.finish();

        // Today's sessions are gone when the schedule reloads, as it does after a declined invite.
        View dashboard = Screens.dashboard(home);
        // Before the reload, the collapsing toolbar holding the pages is shown.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.collapsing_toolbar).getVisibility());
        // Today's bookings are moved away too, so the reload finds nothing at all.
        backend.data().getAsJsonArray("class_bookings").forEach(booking -> booking.getAsJsonObject().addProperty("client_id", "502"));
        // The action string is matched exactly, so the reload runs only for this precise text.
        home.sendBroadcast(new Intent("refresh_after_session_nvites_declined"));
        assertTrue(AppHost.waitFor(() -> dashboard.findViewById(R.id.layoutErrorContent).getVisibility() == View.VISIBLE));
        // With no sessions left, the toolbar is hidden rather than still showing the dropped
        // pages.
        assertEquals(View.GONE, dashboard.findViewById(R.id.collapsing_toolbar).getVisibility());
    }

    @Test
    public void requestBookingButtonOpensTheRequestBookingScreen() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        View dashboard = Screens.dashboard(home);
        // The request icon has to be visible before the floating button is clicked.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.li_RequestSessionIcon).getVisibility());
        dashboard.findViewById(R.id.floatingActionbarButton).performClick();
        // The request screen is found as a fragment tagged Request Session on the home activity.
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Request Session") != null));
    }

    @Test
    public void barIconOpensBookingHistoryWithPastBookingsByDate() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        Screens.dashboard(home);
        // The booking-history entry is the home activity's custom action-bar icon, not a view
        // inside the dashboard.
        home.findViewById(R.id.customActionBarIcon).performClick();
        BookingHistoryActivity history = AppHost.next(home, BookingHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.f_cl_rcy_class_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null));
        String rows = Screens.rows(list);
        // Passing rows as the message prints the whole list on failure; Evening Spin must come
        // before Morning HIIT, and Yoga Flow must be listed while Pilates Core is not.
        assertTrue(rows, rows.indexOf("Evening Spin") < rows.indexOf("Morning HIIT") && rows.contains("Yoga Flow"));
        assertFalse(rows.contains("Pilates Core"));
        assertEquals(View.GONE, history.findViewById(R.id.layoutProgressLoader).getVisibility());

        // A reload that the server fails says so and drops its loader.
        Backend.start(0).on("clientreg/myschedule", request -> new Backend.Reply(500, new JsonObject()));
        // pull calls the layout's refresh listener directly through its private mListener field.
        Screens.pull(history.findViewById(R.id.swipeRefreshLayoutBookingHistory));
        // The 500 is reported as its standard reason phrase in a toast.
        assertTrue(AppHost.waitFor(() -> "Internal Server Error".equals(AppHost.lastToast())));
        assertEquals(View.GONE, history.findViewById(R.id.layoutProgressLoader).getVisibility());
    }

    /**
     * Returns the colour of the row's status strip; assertNotNull, with the words as its message,
     * names the missing row instead of failing later on null.
     */
    private static int status(RecyclerView list, String words) {
        View row = Screens.row(list, words);
        assertNotNull(words, row);
        return ((ColorDrawable) row.findViewById(R.id.layoutEventStatus).getBackground()).getColor();
    }

    /**
     * The ring's progress is read from its private mProgress field by reflection.
     */
    private static float progress(DonutProgress ring) throws Exception {
        Field progress = DonutProgress.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        return progress.getFloat(ring);
    }
}
