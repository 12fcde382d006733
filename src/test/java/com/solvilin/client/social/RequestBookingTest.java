/*
 * Robolectric tests of the request-booking flow. The first opens the Request Session screen from
 * the dashboard button and again from the drawer, picks an instructor and a session type, and
 * rejects a day in the past. It then picks a day next month, checks thirteen hourly slots, and
 * taps one to check the extras passed to schedule details before going on to billing. The second
 * test reports no active network so the screen shows its error layout, then restores the network
 * and checks that refresh hides it. The third sets the device zone away from the business zone and
 * checks that today lists only the slots still ahead in the business zone. TimeZone.setDefault is
 * JVM-wide, so the zone captured when each test instance is made is put back after every test.
 */
package com.solvilin.client.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.solvilin.client.AppHost;
import com.solvilin.client.Fragment.DashboardFragment;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.RequestSessionStep1BO;
import com.solvilin.client.PojoClasses.SessionTypeBO;
import com.solvilin.client.R;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.DaySlotSelectionActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.ScheduleDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RequestBookingTest {

    /**
     * The business zone that booking dates and slot times are reckoned in; tests set the device
     * default to it or deliberately away from it.
     */
    private static final String ZONE = "Europe/London";
    /**
     * Captured when JUnit creates the instance for a test, before that test changes the default,
     * so zone() can restore it.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @Before
    public void backend() throws Exception {
        AppHost.backend();
    }

    @After
    public void zone() {
        // Without this, the changed default zone would stay in place for later tests in the same
        // JVM.
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Collects the txt_name text of every adapter item in order, scrolling each into view through
     * Screens.row. It serves both the session-type list and the slot list.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) Screens.row(list, i).findViewById(R.id.txt_name)).getText().toString());
        }
        return texts;
    }

    /**
     * The click goes to the row view's first child, not to the row view itself.
     */
    private static void tap(RecyclerView list, int position) {
        ((ViewGroup) Screens.row(list, position)).getChildAt(0).performClick();
    }

    @Test
    public void requestBookingFromDashboardOrDrawerGoesFromInstructorAndTypeToDayToSlotToScheduleDetails() throws Exception {
        // The device zone matches the business zone here, so the expected booking date computed in
        // ZONE below is also the device's date.
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        HomeDrawerActivity home = AppHost.home();
        View dashboard = Screens.tab(home, DashboardFragment.class).getView();
        assertTrue(AppHost.waitFor(() -> dashboard.findViewById(R.id.li_RequestSessionIcon).getVisibility() == View.VISIBLE));
        dashboard.findViewById(R.id.floatingActionbarButton).performClick();
        Fragment[] opened = new Fragment[1];
        // A one-element array lets the lambda hand out the fragment it finds, since a lambda can
        // only use effectively final locals.
        assertTrue(AppHost.waitFor(() -> (opened[0] = home.getSupportFragmentManager().findFragmentByTag("Request Session")) != null));

        AppHost.drawer(home, "Request Booking");
        // Choosing the drawer item must put a new fragment under the same "Request Session" tag,
        // which is checked by reference against the first one.
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Request Session") != opened[0]));
        View request = home.getSupportFragmentManager().findFragmentByTag("Request Session").getView();
        Spinner instructors = request.findViewById(R.id.spr_requestSession_trainer);
        RecyclerView types = request.findViewById(R.id.reCycVw_requestSession_session_type);
        assertTrue(AppHost.waitFor(() -> instructors.getAdapter() != null && types.getAdapter() != null));
        // Three entries: the "Select Instructor" placeholder plus the two seeded instructors.
        assertEquals(3, instructors.getAdapter().getCount());
        assertEquals("Select Instructor", instructors.getAdapter().getItem(0).toString());
        assertEquals("Maya Chen", instructors.getAdapter().getItem(1).toString());
        assertEquals(List.of("Personal Training", "Nutrition Consultation"), rows(types));
        // Tapping a type before choosing an instructor only toasts and does not leave the screen.
        tap(types, 0);
        assertEquals("Please select instructor!", AppHost.lastToast());
        instructors.setSelection(1);
        tap(types, 0);

        DaySlotSelectionActivity days = AppHost.next(home, DaySlotSelectionActivity.class);
        assertEquals("Personal Training", ((TextView) days.findViewById(R.id.txt_daySlotSelection_page_header)).getText().toString());
        CompactCalendarView calendar = days.findViewById(R.id.calendarView);
        // One month back, day 15, is before today, so the screen refuses it with a toast.
        Screens.tapDay(days, calendar, -1, 15, TimeZone.getTimeZone(ZONE));
        assertEquals("You can't book prior than today", AppHost.lastToast());
        Screens.tapDay(days, calendar, 1, 15, TimeZone.getTimeZone(ZONE));
        RecyclerView slots = days.findViewById(R.id.reCycVw_daySlotSelection_time_list);
        // Slots are hourly from 07:00 to 19:00 inclusive: 19 - 7 + 1 = 13.
        assertTrue(AppHost.waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 13));
        List<String> times = rows(slots);
        assertEquals("07:00 AM", times.get(0));
        assertEquals("07:00 PM", times.get(12));

        // Index 2 is two hours after the first slot, so 07:00 + 2h = 09:00 AM.
        tap(slots, 2);
        // peekNextStartedActivity reads the intent without removing it, so AppHost.next below can
        // still take it.
        assertTrue(AppHost.waitFor(() -> shadowOf(days).peekNextStartedActivity() != null));
        Intent details = shadowOf(days).peekNextStartedActivity();
        RequestSessionStep1BO step1 = (RequestSessionStep1BO) details.getSerializableExtra("package");
        // The date is LocalDate's ISO text for the 15th of next month in ZONE, so a day in one
        // month yields the 15th of the following one.
        assertEquals(LocalDate.now(ZoneId.of(ZONE)).plusMonths(1).withDayOfMonth(15).toString(), step1.getBooking_date());
        // The booking time is carried in 24-hour form, while "package3" carries the 12-hour text
        // shown to the user.
        assertEquals("09:00", step1.getBooking_time());
        // The price and payment flag come from the seeded session type.
        assertEquals("40.00", step1.getPrice());
        assertEquals("Yes", step1.getPayment_required());
        assertEquals("71", ((InstructorsBO) details.getSerializableExtra("package1")).getId());
        assertEquals("Personal Training", details.getStringExtra("package2"));
        assertEquals("09:00 AM", details.getStringExtra("package3"));
        assertEquals("RequestSession", details.getStringExtra("fromAdapter"));
        ScheduleDetailsActivity summary = AppHost.next(days, ScheduleDetailsActivity.class);
        assertEquals("Personal Training", ((TextView) summary.findViewById(R.id.txtScheduleTitle)).getText().toString());
        assertTrue(((TextView) summary.findViewById(R.id.txtScheduleDetails)).getText().toString().contains("09:00 AM"));
        summary.findViewById(R.id.btnScheduleAction).performClick();
        AppHost.next(summary, BillingDetailsActivity.class);
    }

    @Test
    public void refreshAfterAFailedLoadHidesTheErrorOverTheLists() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored after the failed load.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Reporting no active network makes the fragment opened next show its error layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.drawer(home, "Request Booking");
        View request = home.getSupportFragmentManager().findFragmentByTag("Request Session").getView();
        assertTrue(AppHost.waitFor(() -> request.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Refresh is pressed only after the network is restored, so the reload can succeed.
        request.findViewById(R.id.btnRefresh).performClick();
        RecyclerView types = request.findViewById(R.id.reCycVw_requestSession_session_type);
        assertTrue(AppHost.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2));
        // A successful refresh must also hide the error layout over the lists.
        assertEquals(View.GONE, request.findViewById(R.id.layoutError).getVisibility());
    }

    @Test
    public void daySlotsOfTodayListOnlyTheTimesStillAheadInTheBusinessZone() throws Exception {
        // The phone is set to another zone than the business's, ahead in the business's morning
        // and behind in its afternoon, so that its clock is on the same day but hours apart.
        TimeZone.setDefault(TimeZone.getTimeZone(LocalTime.now(ZoneId.of(ZONE)).getHour() < 12 ? "Asia/Tokyo" : "America/Los_Angeles"));
        AppHost.home();
        // The day-slot screen is started directly, with the extras it reads: page header, session
        // type under "package" and instructor under "package1".
        SessionTypeBO type = new SessionTypeBO();
        type.setTitle("Personal Training");
        type.setTemplate_id("301");
        InstructorsBO instructor = new InstructorsBO();
        instructor.setId("72");
        instructor.setName("Tom Becker");
        Intent intent = new Intent().putExtra("page_header", "Personal Training").putExtra("package", type).putExtra("package1", instructor);
        DaySlotSelectionActivity days = Robolectric.buildActivity(DaySlotSelectionActivity.class, intent).setup().get();
        RecyclerView slots = days.findViewById(R.id.reCycVw_daySlotSelection_time_list);
        // No day is tapped, so the list compared below is today's.
        assertTrue(AppHost.waitFor(() -> slots.getAdapter() != null));

        List<String> ahead = new ArrayList<>();
        // The current time is read in the business zone, not in the device's default zone.
        LocalTime now = LocalTime.now(ZoneId.of(ZONE));
        // The expected list holds each hourly slot from 7 to 19 in 12-hour form. 12 gives "12:00
        // PM" and 13 gives "01:00 PM". At 10:30 in ZONE, the list runs from "11:00 AM" to "07:00
        // PM", nine entries.
        for (int hour = 7; hour <= 19; hour++) {
            // isAfter is strict, so a slot starting exactly now is not listed.
            if (LocalTime.of(hour, 0).isAfter(now)) {
                ahead.add(String.format("%02d:00 %s", hour > 12 ? hour - 12 : hour, hour < 12 ? "AM" : "PM"));
            }
        }
        assertEquals(ahead, rows(slots));
        // When no slot is left today, after 19:00 in ZONE, the no-data text must be visible;
        // otherwise it must be gone.
        assertEquals(ahead.isEmpty() ? View.VISIBLE : View.GONE, days.findViewById(R.id.txt_no_data).getVisibility());
    }
}
