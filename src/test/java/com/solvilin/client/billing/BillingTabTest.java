/*
 * Checks the home screen's Billing tab and the screens it opens, using BillingFlow to reach the
 * tab and read rows. Tests shape the answers by editing the backend's billing collections, then
 * pull to refresh and watch the sections, the empty panel and the offline error follow. One test
 * sets the static BillingApi.chargesPaid so a card payment succeeds, and the @After method resets
 * it so later tests see charges declined. Expected dates are computed relative to today and
 * formatted with DAY, so they match whenever the tests run.
 */
package com.solvilin.client.billing;

import static com.solvilin.client.billing.BillingFlow.billingTab;
import static com.solvilin.client.billing.BillingFlow.row;
import static com.solvilin.client.billing.BillingFlow.tabs;
import static com.solvilin.client.billing.BillingFlow.tap;
import static com.solvilin.client.AppHost.text;
import static com.solvilin.client.billing.BillingFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.backend.BillingApi;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.BillingHistoryActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BillingTabTest {

    /**
     * Locale.ENGLISH fixes the day and month names whatever the machine's locale is.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE, dd MMM", Locale.ENGLISH);

    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    @After
    public void declineCharges() {
        // chargesPaid is static and outlives a test. Without this reset, a test that sets it would
        // leave successful charges for every later test.
        BillingApi.chargesPaid = false;
    }

    @Test
    public void billingTabListsOutstandingMembershipsAndFailedAndRefreshes() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        View page = billingTab(home);
        // texts binds every item through the adapter, so rows that would not fit on screen are
        // included too.
        assertEquals(Arrays.asList("Personal training - 3 sessions", "Gold Unlimited - next month"),
                texts(home, R.id.reCycVw_billing_single_package_list, R.id.txt_billing_single_package_name));
        // A recurring item shows its amount followed by "/ Monthly".
        assertEquals(Arrays.asList("£120.00", "£65.00 / Monthly"),
                texts(home, R.id.reCycVw_billing_single_package_list, R.id.txt_billing_single_package_amt));
        // The Summer Pass has ended, so it is no current membership.
        assertEquals(Arrays.asList("10-Class Pass", "Gold Unlimited", "Intro Pass"),
                texts(home, R.id.reCycVw_billing_current_member_list, R.id.txt_billing_current_membership_name));
        assertEquals(Arrays.asList("£90.00", "£65.00 / Monthly", "£20.00"),
                texts(home, R.id.reCycVw_billing_current_member_list, R.id.txt_billing_current_membership_amt));
        // Exactly one failed payment, of £65.00.
        assertEquals(Arrays.asList("£65.00"), texts(home, R.id.reCycVw_billing_failed_payment_list, R.id.txt_billing_failed_payment_amt));

        // The gym withdraws the single request: a pull to refresh shows the list without it.
        remove("billing_requests", "id", "4201");
        // Once the refreshed list is bound, the outstanding count drops from 2 to 1.
        pull(page);
        RecyclerView outstanding = page.findViewById(R.id.reCycVw_billing_single_package_list);
        assertTrue(AppHost.waitFor(() -> outstanding.getAdapter().getItemCount() == 1));

        // With nothing left to show, the screen says so.
        for (String collection : new String[]{"billing_requests", "billing_memberships", "billing_failed_payments"}) {
            // Removing customer 501's items from all three collections leaves the tab nothing to
            // show.
            remove(collection, "client_id", "501");
        }
        pull(page);
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.layoutErrorContent).getVisibility() == View.VISIBLE));
        assertEquals("No Billing Details Available", text(page, R.id.txtNoContentMsg));
    }

    @Test
    public void outstandingPaymentOpensDetailsWithItsFigures() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // tap clicks the ripple's child view, which is where the row's click is handled.
        tap(row(home, R.id.reCycVw_billing_single_package_list, R.id.txt_billing_single_package_name, "Personal training - 3 sessions"));
        BillingDetailsActivity details = AppHost.next(home, BillingDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals(details.getString(R.string.outstanding_pay_requests), text(screen, R.id.txt_billing_details_payment_type));
        assertEquals("Title: Personal training - 3 sessions", text(screen, R.id.txt_billing_details_package_name));
        assertEquals("Price: £120.00", text(screen, R.id.txt_billing_details_price));
        // This request's invoice is dated two days before today.
        assertEquals("Invoice date: " + LocalDate.now().minusDays(2).format(DAY), text(screen, R.id.txt_billing_details_invoice_date));
        assertEquals("Discounts: £10.00", text(screen, R.id.txt_billing_details_discount));
        assertEquals("Transaction Fee: £2.50", text(screen, R.id.txt_billing_details_transactionFee));
        // Net amount is price minus discount plus fee: 120.00 − 10.00 + 2.50 = 112.50.
        assertEquals("Net amount: £112.50", text(screen, R.id.txt_billing_details_final_price));
        assertEquals("Session name: PT Sessions", text(screen, R.id.txt_billing_details_session_name));
        assertEquals("Credits to be allocation: 3", text(screen, R.id.txt_billing_details_creditstobeAllocation));
        // An outstanding request can be paid, so the pay button is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_billing_details_pay_securely).getVisibility());
    }

    @Test
    public void membershipOpensDetailsWithoutPayButton() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // A recurring membership, which has no single payment id.
        tap(row(home, R.id.reCycVw_billing_current_member_list, R.id.txt_billing_current_membership_name, "Gold Unlimited"));
        // For a membership the details add its billing cycle to the title and show remaining
        // credit and end date.
        BillingDetailsActivity details = AppHost.next(home, BillingDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals(details.getString(R.string.current_membership), text(screen, R.id.txt_billing_details_payment_type));
        assertEquals("Title: Gold Unlimited / Monthly", text(screen, R.id.txt_billing_details_package_name));
        assertEquals("Price: £65.00", text(screen, R.id.txt_billing_details_price));
        assertEquals("Remaining Credit: Unlimited", text(screen, R.id.txt_billing_details_credits));
        // The membership's billing ends 25 days after today.
        assertEquals("Billing end date: " + LocalDate.now().plusDays(25).format(DAY), text(screen, R.id.txt_billing_details_billing_end_date));
        // A membership has no pay button, unlike an outstanding request.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_billing_details_pay_securely).getVisibility());
    }

    @Test
    public void failedPaymentRetryPaysWithTheSavedCard() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // The retry link on the £65.00 row opens the payment screen, which has only a Cards tab.
        row(home, R.id.reCycVw_billing_failed_payment_list, R.id.txt_billing_failed_payment_amt, "£65.00")
                .findViewById(R.id.txt_billing_failed_payment_refresh).performClick();
        PaymentTabsActivity payment = AppHost.next(home, PaymentTabsActivity.class);
        assertEquals(Arrays.asList("Cards"), tabs(payment));
        // The saved card shows masked down to its last four digits.
        assertTrue(AppHost.waitFor(() -> text(payment.getWindow().getDecorView(), R.id.txt_card_no).equals("XXXX XXXX XXXX 4242")));

        // Set only at this point, so charges made before it are still declined and this payment is
        // the one that succeeds.
        BillingApi.chargesPaid = true;
        payment.findViewById(R.id.l_btn_sign_in).performClick();
        // After payment, home opens with the paid toast. A fresh Billing tab then has no
        // failed-payment adapter and hides that header.
        HomeDrawerActivity after = AppHost.next(payment, HomeDrawerActivity.class);
        assertEquals("Your failed payment has been paid.", AppHost.lastToast());
        View page = billingTab(after);
        assertEquals(null, ((RecyclerView) page.findViewById(R.id.reCycVw_billing_failed_payment_list)).getAdapter());
        assertEquals(View.GONE, page.findViewById(R.id.txt_billing_failed_payment).getVisibility());
    }

    @Test
    public void historyIconListsPaymentsByDate() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // The Dashboard leaves the bar clear over its header; the Billing tab gives it back its background.
        assertNotNull(home.findViewById(R.id.customActionBar).getBackground());
        assertEquals("Billing", text(home.getWindow().getDecorView(), R.id.customActionBarTitle));
        // The history icon is visible while the Billing tab is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.billingHistoryIcons).getVisibility());
        home.findViewById(R.id.billingHistoryIcons).performClick();
        BillingHistoryActivity history = AppHost.next(home, BillingHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.reCycVw_billing_history);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null));
        // Each day heads its payments, newest day first; only this business's payments.
        String tenDaysAgo = LocalDate.now().minusDays(10).format(DAY);
        // A day heading, then one "title|amount|Paid On: day|time|AM or PM" line per payment. Two
        // payments ten days ago share one heading; one forty days ago has its own.
        assertEquals(Arrays.asList(tenDaysAgo,
                "10-Class Pass|£90.00|Paid On: " + tenDaysAgo + "|02:07|PM",
                "Recurring Payment|£65.00|Paid On: " + tenDaysAgo + "|09:30|AM",
                LocalDate.now().minusDays(40).format(DAY),
                "Intro Pass|£20.00|Paid On: " + LocalDate.now().minusDays(40).format(DAY) + "|06:45|PM"), rows(history));
    }

    @Test
    public void billingTabRetryHidesTheOfflineErrorAndSectionsFollowTheirLists() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        View page = billingTab(home);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the next pull show the offline error. online is kept
        // so the network can be restored before the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutError).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        page.findViewById(R.id.btnRefresh).performClick();
        // The retry has finished once the loader is gone, and then the error layout must be
        // hidden.
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.layoutProgressLoader).getVisibility() == View.GONE));
        assertEquals(View.GONE, page.findViewById(R.id.layoutError).getVisibility());

        // The failed payment is settled: its header and row go. It fails again: both come back.
        remove("billing_failed_payments", "client_id", "501");
        // With the failed payment settled, the pull leaves that list without an adapter and hides
        // its header.
        pull(page);
        assertNull(((RecyclerView) page.findViewById(R.id.reCycVw_billing_failed_payment_list)).getAdapter());
        assertEquals(View.GONE, page.findViewById(R.id.txt_billing_failed_payment).getVisibility());
        // Everything is settled: the no-content panel shows in place of the sections.
        remove("billing_memberships", "client_id", "501");
        remove("billing_requests", "client_id", "501");
        pull(page);
        // With every section empty, the no-content panel shows and the scroll view holding the
        // sections is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutErrorContent).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mBillingScrollView).getVisibility());
        backend.reset();
        // After backend.reset, the next pull brings back the scroll view and the £65.00 failed
        // payment, as the assertions below check.
        pull(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mBillingScrollView).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_billing_failed_payment).getVisibility());
        assertEquals(Arrays.asList("£65.00"), texts(home, R.id.reCycVw_billing_failed_payment_list, R.id.txt_billing_failed_payment_amt));
    }

    @Test
    public void historyRetryAfterAFailedLoadHidesTheErrorAndAnOfflinePullStops() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // A 500 for the history request makes its first load show the error layout.
        backend.on("clientreg/billinghistory", request -> new Backend.Reply(500, new JsonObject()));
        home.findViewById(R.id.billingHistoryIcons).performClick();
        BillingHistoryActivity history = AppHost.next(home, BillingHistoryActivity.class);
        View error = history.findViewById(R.id.layoutError);
        assertTrue(AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE));
        // After the reset, the retry loads the list and hides the error.
        backend.reset();
        history.findViewById(R.id.btnRefresh).performClick();
        RecyclerView list = history.findViewById(R.id.reCycVw_billing_history);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null));
        assertEquals(View.GONE, error.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An offline pull on the history screen shows the app's internet error message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(history.getWindow().getDecorView());
        assertEquals(history.getString(R.string.error_msg_internet), text(history, R.id.txtErrorMsg));
    }

    /** What each row of the history shows. */
    private static List<String> rows(BillingHistoryActivity history) {
        // Heading rows are those with a title view. The others join five fields with "|"; the
        // instructor and minutes-unit views hold the payment title and amount, as the expected
        // strings show.
        List<String> rows = new ArrayList<>();
        for (View row : BillingFlow.rows(history, R.id.reCycVw_billing_history)) {
            rows.add(row.findViewById(R.id.ada_cl_txt_title) != null ? text(row, R.id.ada_cl_txt_title)
                    : String.join("|", text(row, R.id.ada_cl_txt_instructor), text(row, R.id.ada_cl_txt_total_minutes_unit),
                    text(row, R.id.ada_cl_txt_start_date), text(row, R.id.ada_cl_txt_start_time), text(row, R.id.ada_cl_txt_time_unit)));
        }
        return rows;
    }

    /** A pull on the list, as the swipe gesture reports it. */
    private static void pull(View page) throws Exception {
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection
        // fetches it. Calling onRefresh directly acts as a pull without touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as the gesture would set it. The wait below then passes only
        // once the screen clears it after loading.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(AppHost.waitFor(() -> !swipe.isRefreshing()));
    }

    private void remove(String collection, String key, String value) {
        // Changes the live backend data, so the app's next request no longer sees the removed
        // items.
        JsonArray items = backend.data().getAsJsonArray(collection);
        // Removes every item whose value for key equals value. Iterator.remove allows removal
        // during the loop.
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get(key).getAsString().equals(value)) {
                it.remove();
            }
        }
    }
}
