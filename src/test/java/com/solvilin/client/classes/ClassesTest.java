/*
 * Robolectric tests of the Classes and Workshops screens opened from the home drawer. They cover
 * listing, pull-to-refresh, the filter dialog and its checks, opening a workshop's paid details,
 * pushed notifications that open one event, and load failures. Rows are compared as flattened
 * strings from Screens.rows. untimed strips clock times so that a reload compares equal even when
 * classes are set relative to now. The home activity and class list are kept in fields set by
 * openClasses or by the test itself, and filter reads home, so it must run after the list is open.
 */
package com.solvilin.client.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.model.PaymentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    /**
     * Set by openClasses or directly by a test; filter and failed both look up their views through
     * home.
     */
    private HomeDrawerActivity home;
    private RecyclerView list;

    @Before
    public void backend() throws Exception {
        AppHost.backend();
    }

    /** The rows without their clock times: a class set to start a time from now moves with the minute. */
    private static String untimed(String rows) {
        // Drops each "h:mm|" piece: "6:45|AM|Sunrise Yoga|" becomes "AM|Sunrise Yoga|".
        return rows.replaceAll("\\d{1,2}:\\d{2}\\|", "");
    }

    private String openClasses() throws Exception {
        home = AppHost.home();
        list = Screens.drawer(home, "Classes").findViewById(R.id.f_cl_rcy_class_list);
        return Screens.rows(list);
    }

    @Test
    public void classesListsFutureClassesByDateAndPullToRefreshReloads() throws Exception {
        String rows = openClasses();
        // The English locale keeps day and month names the same whatever the machine's locale.
        String tomorrow = day(1).format(DateTimeFormatter.ofPattern("EEEE, dd MMM", Locale.ENGLISH));
        // The date header row comes first, and the classes of that day follow on the next line.
        assertTrue(rows, rows.contains(tomorrow + "|\n6:45|AM|Sunrise Yoga| - PRIYA NAIR|"));
        assertFalse(rows.contains("Morning HIIT"));
        assertTrue(rows.contains("Barre Flow| - MAYA CHEN|Booking is closed|"));
        assertEquals(View.VISIBLE, Screens.row(list, "Pilates Core").findViewById(R.id.bookedClasses).getVisibility());
        assertEquals(View.GONE, Screens.row(list, "Sunrise Yoga").findViewById(R.id.bookedClasses).getVisibility());

        // Renaming a class in the backend's data means only a real reload can show the new title.
        Backend.start(0).find("class_events", "event_id", "9107").addProperty("title", "Sunrise Yin");
        Screens.pull(home.getSupportFragmentManager().findFragmentByTag("Classes").getView().findViewById(R.id.swipeRefreshLayoutClassList));
        // Apart from the rename, the rows must equal the first load.
        assertTrue(AppHost.waitFor(() -> untimed(Screens.rows(list)).equals(untimed(rows.replace("Sunrise Yoga", "Sunrise Yin")))));
    }

    @Test
    public void filterByDatesInstructorOrLocationAndClearIt() throws Exception {
        String rows = openClasses();
        // Both dates are set to the same day, two days ahead, with no instructor or location.
        filter(day(2), day(2), null, null);
        String filtered = Screens.rows(list);
        assertTrue(filtered.contains("Pilates Core") && filtered.contains("Kettlebell Blast"));
        assertFalse(filtered.contains("Sunrise Yoga") || filtered.contains("Boxing Basics"));
        View clear = home.findViewById(R.id.clearFilterIcons);
        // The clear icon shows once a filter is active.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertTrue(AppHost.waitFor(() -> untimed(Screens.rows(list)).equals(untimed(rows))));

        filter(null, null, "Tom Becker", null);
        filtered = Screens.rows(list);
        assertTrue(filtered.contains("Kettlebell Blast") && filtered.contains("Boxing Basics"));
        assertFalse(filtered.contains("Pilates Core") || filtered.contains("Sunrise Yoga"));

        clear.performClick();
        // Not asserted; this only waits for the reload before the next filter.
        AppHost.waitFor(() -> untimed(Screens.rows(list)).equals(untimed(rows)));
        // Location values are matched exactly as the spinner holds them, here in lower case.
        filter(null, null, null, "studio b");
        filtered = Screens.rows(list);
        assertTrue(filtered.contains("Sunrise Yoga") && filtered.contains("Pilates Core"));
        assertFalse(filtered.contains("Kettlebell Blast") || filtered.contains("Barre Flow"));
    }

    @Test
    public void filterNeedsBothDatesInOrderOrAnotherValue() throws Exception {
        openClasses();
        String rows = Screens.rows(list);
        // Each invalid filter only toasts, and the dialog is dismissed by hand before the next
        // try.
        filter(day(2), null, null, null);
        assertEquals("Please select FROM and TO date", AppHost.lastToast());
        ShadowDialog.getLatestDialog().dismiss();
        filter(day(3), day(2), null, null);
        assertEquals("Please select correct TO date", AppHost.lastToast());
        ShadowDialog.getLatestDialog().dismiss();
        filter(null, null, null, null);
        assertEquals("Please select any one value", AppHost.lastToast());
        // None of the invalid filters changed the list.
        assertEquals(rows, Screens.rows(list));
    }

    @Test
    public void workshopsListFutureOnesAndATapOpensPaidDetails() throws Exception {
        home = AppHost.home();
        list = Screens.drawer(home, "Workshops").findViewById(R.id.f_cl_rcy_class_list);
        String rows = Screens.rows(list);
        assertTrue(rows, rows.contains("Mobility Workshop| - MAYA CHEN|") && rows.contains("Running Form Clinic"));
        assertFalse(rows.contains("Breathwork Intro"));

        Screens.tap(Screens.row(list, "Mobility Workshop"));
        ScheduleDetailsActivity details = AppHost.next(home, ScheduleDetailsActivity.class);
        View pay = details.findViewById(R.id.btnScheduleAction);
        assertTrue(AppHost.waitFor(() -> pay.getVisibility() == View.VISIBLE));
        assertTrue(Screens.text(details.findViewById(R.id.txtScheduleDetails)).contains("Instructor: Maya Chen Location: Studio A Price: 25.00 "));
        assertEquals("Book and pay|", Screens.text(pay));
        pay.performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        // The payment screen is given a model naming the pay endpoint and this workshop's event
        // id, and only the Cards tab.
        PaymentModel model = (PaymentModel) payment.getIntent().getSerializableExtra("payment_model");
        assertTrue(model.getPaymentURL().endsWith("business/payevent"));
        assertEquals("9201", model.getBodyParams().get("event_id"));
        assertEquals("[\"Cards\"]", payment.getIntent().getStringExtra("payment_tab_list"));
    }

    @Test
    public void aPushedClassOrWorkshopOpensOnceAndNotAgainOnAReload() throws Exception {
        Backend backend = Backend.start(0);
        AppHost.home().finish();
        // screen, helpstring, detail_id, an event of that list to rename before the reload.
        Object[][] cases = {{"classs", day(2), "9104", "9107"}, {"workshop", day(7), "9201", "9202"}};
        for (Object[] item : cases) {
            // Each push gives the screen, the date help string and the detail id, which opens that
            // event's details screen.
            home = Screens.push((String) item[0], item[1].toString(), (String) item[2]);
            AppHost.next(home, ScheduleDetailsActivity.class).finish();
            // Renaming another event of the same list proves the reload below fetched fresh data.
            backend.find("class_events", "event_id", (String) item[3]).addProperty("title", "Renamed " + item[0]);
            View screen = home.getSupportFragmentManager().findFragmentById(R.id.drawerFrameLayout).getView();
            Screens.pull(screen.findViewById(R.id.swipeRefreshLayoutClassList));
            RecyclerView reloaded = screen.findViewById(R.id.f_cl_rcy_class_list);
            assertTrue(AppHost.waitFor(() -> Screens.rows(reloaded).contains("Renamed " + item[0])));
            // The reload must not open the pushed event's details a second time.
            assertNull(shadowOf(home).getNextStartedActivity());
            home.finish();
        }
    }

    @Test
    public void aLostConnectionShowsItsErrorOnceAndLeavesTheRetryToTheUser() throws Exception {
        Backend backend = Backend.start(0);
        AtomicInteger calls = new AtomicInteger();
        // The connection is dropped: the app gets no answer and its request times out.
        Backend.Handler noAnswer = request -> {
            calls.incrementAndGet();
            throw new IllegalStateException("no answer");
        };
        backend.on("business/bizclassess", noAnswer);
        home = AppHost.home();
        View classes = failed("Classes");
        // One request only: the error is shown without an automatic retry.
        assertEquals(1, calls.get());
        // The details screen's "refreshClassList" may come before any load has filled the list.
        backend.reset();
        home.sendBroadcast(new Intent("refreshClassList"));
        RecyclerView reloaded = classes.findViewById(R.id.f_cl_rcy_class_list);
        assertTrue(AppHost.waitFor(() -> Screens.rows(reloaded).contains("Sunrise Yoga")));

        calls.set(0);
        backend.on("business/workshops", noAnswer);
        View workshops = failed("Workshops");
        assertEquals(1, calls.get());
        // The server's refusal, which carries no data, is shown too.
        backend.on("business/workshops", request -> Backend.failure("error", "No workshops are open."));
        workshops.findViewById(R.id.btnRefresh).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.text(workshops, R.id.txtErrorMsg).contains("No workshops are open.")));
    }

    /** Opens the drawer screen, whose load fails, and gives its view once the error shows. */
    private View failed(String screen) {
        AppHost.drawer(home, screen);
        View view = home.getSupportFragmentManager().findFragmentByTag(screen).getView();
        BooleanSupplier error = () -> view.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE;
        // The requests time out after 30 s (classes) or 100 s (workshops).
        assertTrue(AppHost.waitFor(error) || AppHost.waitFor(error) || AppHost.waitFor(error) || AppHost.waitFor(error));
        Screens.settle();
        return view;
    }

    /** Opens the filter dialog, sets what is given, and applies it. */
    private void filter(LocalDate from, LocalDate to, String instructor, String location) {
        home.findViewById(R.id.customActionBarIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.dialog_cl_txt_from_date, from);
        pick(dialog, R.id.dialog_cl_txt_to_date, to);
        select(dialog.findViewById(R.id.dialog_cl_sp_select_instructor), instructor);
        select(dialog.findViewById(R.id.dialog_cl_sp_select_location), location);
        dialog.findViewById(R.id.dialog_cl_btn_apply).performClick();
        // Always waits on the Classes screen's progress bar, so filter applies to that screen
        // only.
        AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Classes").getView()
                .findViewById(R.id.f_cl_pa_lay_progress_bar).getVisibility() == View.GONE);
    }

    private static void pick(Dialog dialog, int id, LocalDate date) {
        if (date != null) {
            dialog.findViewById(id).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The picker's months run from 0 and LocalDate's from 1, so month 6 is passed as 5.
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.waitFor(() -> true);
        }
    }

    private static void select(Spinner spinner, String value) {
        // A null value skips the loop and leaves the spinner as it was; if several items match,
        // the last one stays selected.
        for (int i = 0; value != null && i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                AppHost.waitFor(() -> true);
            }
        }
    }

    private static LocalDate day(int offset) {
        // A fixed zone makes the day independent of the machine's default time zone.
        return LocalDate.now(ZoneId.of("Europe/London")).plusDays(offset);
    }
}
