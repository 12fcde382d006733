/*
 * Robolectric tests of the packages screen opened from the home drawer. The first test reads the
 * list rows, opens a package's details and then the payment tabs, and pays with the saved card. It
 * then checks that the bought package appears on the billing tab. The second test has the backend
 * answer with an empty object and checks that the error layout replaces the loader. Each test gets
 * a fresh backend from AppHost, and the static paid-charge flag is cleared afterwards so that a
 * paid answer never carries into the next test.
 */
package com.solvilin.client.billing;

import static com.solvilin.client.billing.BillingFlow.billingTab;
import static com.solvilin.client.billing.BillingFlow.tabs;
import static com.solvilin.client.billing.BillingFlow.tap;
import static com.solvilin.client.AppHost.text;
import static com.solvilin.client.billing.BillingFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.backend.BillingApi;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    /**
     * Set before each test; only the empty-packages test uses it, to replace the answer of one
     * endpoint.
     */
    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    @After
    public void declineCharges() {
        // The flag is static, so it would outlive this test instance; clearing it keeps charges
        // declined by default for whichever test runs next.
        BillingApi.chargesPaid = false;
    }

    @Test
    public void packagesFromTheDrawerAreBoughtWithTheSavedCard() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        AppHost.drawer(home, "Packages");
        // The list belongs to the screen the drawer opens, which may not be attached yet; without
        // this wait, findViewById on the next line could return null.
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.reCycVw_packages_list) != null));
        RecyclerView list = home.findViewById(R.id.reCycVw_packages_list);
        // Five children means two section titles and three packages, as listed below; the wait is
        // needed because rows arrive only after the backend answers.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 5));
        // Section titles head their packages; a membership's price gives its billing cycle.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row whose title view is visible is a header and contributes only its title; any
            // other row contributes name, space and amount, e.g. "5-Class Pass" + " " + "£50.00".
            rows.add(row.findViewById(R.id.txt_package_title).getVisibility() == View.VISIBLE ? text(row, R.id.txt_package_title)
                    : text(row, R.id.txt_package_name) + " " + text(row, R.id.txt_packages_amt));
        }
        assertEquals(Arrays.asList("Class Passes", "5-Class Pass £50.00", "10-Class Pass £90.00", "Memberships", "Gold Unlimited £65.00 / Monthly"), rows);

        // Child 1 is the first package under the "Class Passes" header, the 5-Class Pass.
        tap(list.getChildAt(1));
        BillingDetailsActivity details = AppHost.next(home, BillingDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Class Passes", text(screen, R.id.txt_billing_details_payment_type));
        assertEquals("Title: 5-Class Pass", text(screen, R.id.txt_billing_details_package_name));
        assertEquals("Price: £50.00", text(screen, R.id.txt_billing_details_price));
        // Both dates are computed from today, 30 and 120 days ahead, so the expected text does not
        // depend on when the test runs.
        assertEquals("Package expiry: " + LocalDate.now().plusDays(30), text(screen, R.id.txt_billing_details_billing_end_date));
        assertEquals("Credits to be allocation: 5", text(screen, R.id.txt_billing_details_payment_types));
        assertEquals("Package available until: " + LocalDate.now().plusDays(120), text(screen, R.id.txt_billing_details_notes));

        details.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        // A package bought from this screen offers only the Cards tab.
        assertEquals(Arrays.asList("Cards"), tabs(payment));
        // The saved card loads asynchronously and is shown masked except for its last four digits.
        assertTrue(AppHost.waitFor(() -> text(payment.getWindow().getDecorView(), R.id.txt_card_no).equals("XXXX XXXX XXXX 4242")));
        // The flag is set only after the card has shown and just before Pay, so the charge made by
        // that tap is answered as paid.
        BillingApi.chargesPaid = true;
        payment.findViewById(R.id.l_btn_sign_in).performClick();
        HomeDrawerActivity after = AppHost.next(payment, HomeDrawerActivity.class);
        assertEquals("You have bought 5-Class Pass.", AppHost.lastToast());
        billingTab(after);
        // The bought package shows last, after the memberships the backend data already holds.
        assertEquals(Arrays.asList("10-Class Pass", "Gold Unlimited", "Intro Pass", "5-Class Pass"),
                texts(after, R.id.reCycVw_billing_current_member_list, R.id.txt_billing_current_membership_name));
    }

    @Test
    public void noPackagesShowsTheErrorLayoutInPlaceOfTheLoader() throws Exception {
        // An empty JSON object carries no package data at all.
        backend.on("business/businesspkgs", request -> Backend.ok(new JsonObject()));
        HomeDrawerActivity home = AppHost.home();
        AppHost.drawer(home, "Packages");
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.reCycVw_packages_list) != null));
        // The list's grandparent is the page that also holds the error and loader layouts looked
        // up below.
        View page = (View) home.findViewById(R.id.reCycVw_packages_list).getParent().getParent();
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE));
        // Once the error shows, the loader must be hidden rather than left on screen under it.
        assertEquals(View.GONE, page.findViewById(R.id.layoutProgressLoader).getVisibility());
        assertEquals("No Packages Available", text(page, R.id.txtErrorMsg));
    }
}
