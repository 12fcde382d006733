/*
 * Robolectric tests of the session details screen, reached from a Classes list row, a dashboard
 * list row, a dashboard page, or built directly from request-session extras. Each test checks the
 * action button's label for the session's state, then follows the action through. A free join or
 * an invite accept finishes the screen with a toast and a reloaded list. A paid class or invite
 * opens PaymentTabsActivity, and a session request goes on to BillingDetailsActivity. open() taps
 * a row and loaded() waits for the details to show; action() reads the button's text, which is
 * empty when the button is hidden.
 */
package com.solvilin.client.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.RequestSessionStep1BO;
import com.solvilin.client.R;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.model.PaymentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailsTest {

    /**
     * Set fresh before each test; open() takes the started details screen from this activity.
     */
    private HomeDrawerActivity home;

    @Before
    public void backend() throws Exception {
        AppHost.backend();
        home = AppHost.home();
    }

    /** Taps the row of the list and waits for the details screen to load the session. */
    private ScheduleDetailsActivity open(RecyclerView list, String words) {
        // tap clicks the first child of the row's ripple layout, the view that takes the click.
        Screens.tap(Screens.row(list, words));
        // Because the details screen is taken from home, open() serves only lists hosted on home's
        // screens.
        return loaded(AppHost.next(home, ScheduleDetailsActivity.class));
    }

    private static ScheduleDetailsActivity loaded(ScheduleDetailsActivity details) {
        // text() returns "" only for a hidden view and at least "|" for a visible TextView, so the
        // second condition waits until the details text is shown.
        AppHost.waitFor(() -> details.findViewById(R.id.scheduleProgress).getVisibility() == View.GONE
                && !Screens.text(details.findViewById(R.id.txtScheduleDetails)).isEmpty());
        return details;
    }

    private static String action(ScheduleDetailsActivity details) {
        // A hidden button reads as "", so tests expecting "" expect no action; a visible one reads
        // like "Join class|".
        return Screens.text(details.findViewById(R.id.btnScheduleAction));
    }

    @Test
    public void joiningAFreeClassBooksItAndReloadsTheClassList() throws Exception {
        RecyclerView list = Screens.drawer(home, "Classes").findViewById(R.id.f_cl_rcy_class_list);
        ScheduleDetailsActivity details = open(list, "Sunrise Yoga");
        // A free class offers a plain join.
        assertEquals("Join class|", action(details));
        details.findViewById(R.id.btnScheduleAction).performClick();
        // A successful join finishes the details screen.
        assertTrue(AppHost.waitFor(details::isFinishing));
        assertEquals("You have joined Sunrise Yoga.", AppHost.lastToast());
        // The null check covers the moment the list is reloading and the row is missing; after
        // that, the row must show its bookedClasses mark.
        assertTrue(AppHost.waitFor(() -> Screens.row(list, "Sunrise Yoga") != null
                && Screens.row(list, "Sunrise Yoga").findViewById(R.id.bookedClasses).getVisibility() == View.VISIBLE));
        // The reloaded list's filter still offers each location once, after one prompt.
        home.findViewById(R.id.customActionBarIcon).performClick();
        // The filter opened by the action-bar icon is the newest dialog.
        Spinner locations = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cl_sp_select_location);
        // Position 0 is skipped as the prompt; any later item starting with Please would be a
        // second prompt.
        for (int i = 1; i < locations.getCount(); i++) {
            assertFalse(String.valueOf(locations.getItemAtPosition(i)).startsWith("Please"));
        }
    }

    @Test
    public void aPaidClassPaidWithPackageCreditsIsBooked() throws Exception {
        RecyclerView list = Screens.drawer(home, "Classes").findViewById(R.id.f_cl_rcy_class_list);
        ScheduleDetailsActivity details = open(list, "Kettlebell Blast");
        details.findViewById(R.id.btnScheduleAction).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        // A paid class offers both card and package payment, passed as a JSON array string.
        assertEquals("[\"Cards\",\"Package\"]", payment.getIntent().getStringExtra("payment_tab_list"));
        RecyclerView packages = payment.findViewById(R.id.mVaildCreditsRecyclerView);
        // The package list can be read only once its adapter is set.
        assertTrue(AppHost.waitFor(() -> packages.getAdapter() != null));
        // The package row takes the click itself, not a ripple child as in tap().
        Screens.row(packages, "10-Class Pass").performClick();
        payment.findViewById(R.id.btn_package_pay_now).performClick();
        // Paying returns to a new HomeDrawerActivity, whose dashboard list must then carry the
        // booked class with its instructor.
        HomeDrawerActivity after = AppHost.next(payment, HomeDrawerActivity.class);
        assertTrue(Screens.rows(Screens.dashboard(after).findViewById(R.id.f_cl_rcy_class_list)).contains("|Kettlebell Blast| - TOM BECKER|"));
    }

    @Test
    public void acceptingAFreeInviteMovesItToTheBookedSessions() throws Exception {
        RecyclerView list = Screens.dashboard(home).findViewById(R.id.f_cl_rcy_class_list);
        ScheduleDetailsActivity details = open(list, "Personal Training");
        // An invite offers Decline beside Accept.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnScheduleDecline).getVisibility());
        assertEquals("Accept|", action(details));
        details.findViewById(R.id.btnScheduleAction).performClick();
        assertTrue(AppHost.waitFor(details::isFinishing));
        assertEquals("Invite accepted.", AppHost.lastToast());
        // Only the other invite is left; the accepted one is listed as booked, in green.
        assertTrue(AppHost.waitFor(() -> Screens.rows(list).split("INVITE REQUEST").length == 2));
        // The accepted row now shows the same booked colour as Pilates Core in the dashboard test.
        assertEquals(0xFF2E7D32, ((android.graphics.drawable.ColorDrawable) Screens.row(list, "Personal Training")
                .findViewById(R.id.layoutEventStatus).getBackground()).getColor());
    }

    @Test
    public void aPaidInviteIsPaidThroughItsPaymentUrlOrDeclined() throws Exception {
        RecyclerView list = Screens.dashboard(home).findViewById(R.id.f_cl_rcy_class_list);
        ScheduleDetailsActivity details = open(list, "Nutrition Consult");
        // A paid invite's action opens payment instead of accepting at once.
        details.findViewById(R.id.btnScheduleAction).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        // The payment target arrives as a serialized PaymentModel: the evtjoinpay URL plus the
        // invite's booking_id.
        PaymentModel model = (PaymentModel) payment.getIntent().getSerializableExtra("payment_model");
        assertTrue(model.getPaymentURL().endsWith("business/evtjoinpay"));
        assertEquals("7007", model.getBodyParams().get("booking_id"));

        // The details screen is still open behind payment, so Decline can be tapped on it.
        details.findViewById(R.id.btnScheduleDecline).performClick();
        assertTrue(AppHost.waitFor(details::isFinishing));
        assertEquals("Invite declined.", AppHost.lastToast());
        // The declined invite drops out of the reloaded dashboard list.
        assertTrue(AppHost.waitFor(() -> !Screens.rows(list).contains("Nutrition Consult")));
    }

    @Test
    public void todaysSessionCanBeCheckedInOnce() throws Exception {
        ViewPager pager = Screens.dashboard(home).findViewById(R.id.pager_introduction);
        // The first page is today's running session, so its details offer check-in.
        pager.getChildAt(0).performClick();
        ScheduleDetailsActivity details = loaded(AppHost.next(home, ScheduleDetailsActivity.class));
        assertEquals("Check in|", action(details));
        details.findViewById(R.id.btnScheduleAction).performClick();
        assertTrue(AppHost.waitFor(details::isFinishing));
        assertEquals("You are checked in to Yoga Flow.", AppHost.lastToast());

        // Opening the same page again after check-in shows the new status with no action, so a
        // second check-in cannot be made.
        pager.getChildAt(0).performClick();
        details = loaded(AppHost.next(home, ScheduleDetailsActivity.class));
        assertEquals("Checked in|", Screens.text(details.findViewById(R.id.txtScheduleStatus)));
        assertEquals("", action(details));
    }

    @Test
    public void aSessionRequestIsSummedUpAndHandedToBillingDetails() throws Exception {
        // The extras DaySlotSelectionActivity sends after the request's first step.
        RequestSessionStep1BO request = new com.google.gson.Gson().fromJson("{booking_date:'2030-01-07',booking_time:'09:15',tplid:'5',"
                + "booking_duration:'1 hr',price:'30.00',req_credits:'1',location:'Studio A',payment_required:'Yes',type_name:'PT'}", RequestSessionStep1BO.class);
        // Gson.fromJson parses leniently, which accepts the unquoted keys and single-quoted values
        // above.
        InstructorsBO instructor = new InstructorsBO();
        instructor.setId("72");
        instructor.setName("Tom Becker");
        // fromAdapter set to RequestSession makes the screen summarise the request from package to
        // package3 instead of loading an event.
        Intent intent = new Intent(home, ScheduleDetailsActivity.class).putExtra("package", request).putExtra("package1", instructor)
                .putExtra("package2", "Personal Training").putExtra("package3", "09:15 AM").putExtra("fromAdapter", "RequestSession");
        // The screen is built directly, so only these extras feed it.
        ScheduleDetailsActivity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, intent).setup().get();
        assertEquals("Personal Training|", Screens.text(details.findViewById(R.id.txtScheduleTitle)));
        // booking_date 2030-01-07 shows as "Monday, 07 Jan" followed by package3's time; line
        // breaks in the TextView become spaces in text().
        assertEquals("Monday, 07 Jan  09:15 AM Duration: 1 hr Instructor: Tom Becker Location: Studio A Price: 30.00 Credits: 1|",
                Screens.text(details.findViewById(R.id.txtScheduleDetails)));
        // In request mode the action goes on to billing instead of booking.
        details.findViewById(R.id.btnScheduleAction).performClick();
        BillingDetailsActivity billing = AppHost.next(details, BillingDetailsActivity.class);
        // Both objects reach billing under BillingDetailsActivity's extra keys, checked by
        // instructor id 72 and tplid 5.
        assertEquals("72", ((InstructorsBO) billing.getIntent().getSerializableExtra(BillingDetailsActivity.EXTRA_PACKAGE1)).getId());
        assertEquals("5", ((RequestSessionStep1BO) billing.getIntent().getSerializableExtra(BillingDetailsActivity.EXTRA_PACKAGE)).getTplid());
    }

    @Test
    public void detailsOfferOnlyWhatTheSessionAllows() throws Exception {
        RecyclerView schedule = Screens.dashboard(home).findViewById(R.id.f_cl_rcy_class_list);
        ScheduleDetailsActivity details = open(schedule, "Pilates Core");
        // An accepted booking shows its status and offers no action.
        assertEquals("Accepted|", Screens.text(details.findViewById(R.id.txtScheduleStatus)));
        assertEquals("", action(details));
        details = open(schedule, "Strength Lab");
        assertEquals("Cancelled|", Screens.text(details.findViewById(R.id.txtScheduleStatus)));
        assertEquals("", action(details));

        RecyclerView classes = Screens.drawer(home, "Classes").findViewById(R.id.f_cl_rcy_class_list);
        details = open(classes, "Barre Flow");
        // Barre Flow shows Booking is closed and offers no action.
        assertEquals("Booking is closed|", Screens.text(details.findViewById(R.id.txtScheduleStatus)));
        assertEquals("", action(details));
        details = open(classes, "Kettlebell Blast");
        // A paid class reads Book and pay, unlike a free class's Join class.
        assertEquals("Book and pay|", action(details));

        // Someone takes the last place while the screen is open: the join is refused.
        details = open(classes, "Sunrise Yoga");
        // Capacity drops to 0 only after the details screen has loaded the event, so the screen
        // still offers the join and the refusal comes from the backend's answer.
        Backend.start(0).find("class_events", "event_id", "9107").addProperty("capacity", "0");
        details.findViewById(R.id.btnScheduleAction).performClick();
        assertTrue(AppHost.waitFor(() -> "This class is full.".equals(AppHost.lastToast())));
        // A refused join keeps the screen open, unlike a successful one.
        assertFalse(details.isFinishing());
    }
}
