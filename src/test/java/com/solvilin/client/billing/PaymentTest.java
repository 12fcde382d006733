/*
 * Robolectric tests of paying from the billing details screen. They cover card payments with the
 * saved or a new card, and paying a requested session with credits from a membership chosen in the
 * Package tab. requestSession builds a session's details screen directly from intent extras:
 * price, required credits, whether payment is required, and valid credits taken from the backend
 * data. Static flags on the card-service stub and on the billing backend decide whether payments
 * succeed. Tests set these flags just before the paying tap, and the @After method clears both.
 */
package com.solvilin.client.billing;

import static com.solvilin.client.billing.BillingFlow.billingTab;
import static com.solvilin.client.billing.BillingFlow.row;
import static com.solvilin.client.billing.BillingFlow.tabs;
import static com.solvilin.client.billing.BillingFlow.tap;
import static com.solvilin.client.AppHost.text;
import static com.solvilin.client.billing.BillingFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.backend.BillingApi;
import com.solvilin.client.AppHost;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.RequestSessionStep1BO;
import com.solvilin.client.R;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.PaymentTabsActivity;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Fresh for each test; requestSession reads membership credits from it, and one test removes a
     * saved card from its data.
     */
    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    @After
    public void unpaid() {
        // Both flags are static; resetting them leaves the card service and the charges declining
        // for the next test.
        Stripe.answersPaid = false;
        BillingApi.chargesPaid = false;
    }

    @Test
    public void cardsTabChecksANewCardInOrderThenTheCardServiceAnswers() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // The row is found by its name rather than its position, so list order does not matter
        // here.
        tap(row(home, R.id.reCycVw_billing_single_package_list, R.id.txt_billing_single_package_name, "Personal training - 3 sessions"));
        BillingDetailsActivity details = AppHost.next(home, BillingDetailsActivity.class);
        details.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        assertEquals(Arrays.asList("Cards"), tabs(payment));
        View cards = payment.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> text(cards, R.id.txt_card_no).equals("XXXX XXXX XXXX 4242")));
        assertEquals("12/2030", text(cards, R.id.txt_expDate));

        // The saved card: the backend charges it and the card service declines.
        pay(payment, "Your card was declined.");

        // A new card: the form opens, and the checks come in order.
        cards.findViewById(R.id.layoutAddCard).performClick();
        // The option starts unchecked when the form opens, yet the first Pay answers with the
        // saved-card message before any field is checked.
        assertFalse(((CheckBox) cards.findViewById(R.id.checkbox)).isChecked());
        // Each Pay tap reports only the first failing check. Fields are therefore filled one at a
        // time: first presence of name, number, expiry and CVV, then validity of number, expiry
        // and CVV.
        pay(payment, "Saved card option checked..");
        pay(payment, payment.getString(R.string.enter_name));
        type(cards, R.id.edtTxt_card_name, "Alex Morgan");
        pay(payment, payment.getString(R.string.enter_card_number));
        type(cards, R.id.edtTxt_card_number, "4242424242424241");
        // Setting the digits shows them grouped in fours with dashes, so the field formats its
        // text as it changes.
        assertEquals("4242-4242-4242-4241", text(cards, R.id.edtTxt_card_number));
        pay(payment, payment.getString(R.string.enter_card_exp_date));
        // Four digits become month/year; this expiry passes the presence check but is rejected
        // later, once validity is checked.
        type(cards, R.id.edtTxt_expdate, "1220");
        assertEquals("12/20", text(cards, R.id.edtTxt_expdate));
        pay(payment, payment.getString(R.string.enter_cvv_number));
        type(cards, R.id.edtTxt_ccv_cards, "12");
        // The number typed earlier fails validity here; it is replaced by one that passes.
        pay(payment, payment.getString(R.string.enter_valid_card_number));
        type(cards, R.id.edtTxt_card_number, "5555555555554444");
        pay(payment, payment.getString(R.string.enter_valid_card_exp_date));
        // Builds an expiry two years ahead: the current year's last two digits plus 2, so a year
        // ending in 31 gives "12/33".
        type(cards, R.id.edtTxt_expdate, "12/" + (LocalDate.now().getYear() % 100 + 2));
        pay(payment, payment.getString(R.string.enter_valid_cvv_number));
        type(cards, R.id.edtTxt_ccv_cards, "123");
        // With every field valid, this failure comes from the card service, whose flag still
        // answers unpaid.
        pay(payment, "Payment Failed!");

        // Where the card service and the charge answer paid, the card is kept and the request paid.
        // The failure fetched the saved card again, which chose it: the form is opened again.
        Stripe.answersPaid = true;
        BillingApi.chargesPaid = true;
        CheckBox savedCard = cards.findViewById(R.id.checkbox);
        assertTrue(AppHost.waitFor(savedCard::isChecked));
        // Two clicks are needed here to end with the new-card form shown and its save option
        // unchecked, as the next assertion checks.
        cards.findViewById(R.id.layoutAddCard).performClick();
        cards.findViewById(R.id.layoutAddCard).performClick();
        assertFalse(savedCard.isChecked());
        cards.findViewById(R.id.l_btn_sign_in).performClick();
        HomeDrawerActivity after = AppHost.next(payment, HomeDrawerActivity.class);
        assertEquals("Your payment has been received.", AppHost.lastToast());
        billingTab(after);
        // After this payment, the only single package left to pay is the membership's next month.
        assertEquals(Arrays.asList("Gold Unlimited - next month"),
                texts(after, R.id.reCycVw_billing_single_package_list, R.id.txt_billing_single_package_name));
        tap(row(after, R.id.reCycVw_billing_single_package_list, R.id.txt_billing_single_package_name, "Gold Unlimited - next month"));
        BillingDetailsActivity next = AppHost.next(after, BillingDetailsActivity.class);
        next.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        PaymentTabsActivity again = AppHost.next(next, PaymentTabsActivity.class);
        // The newly kept card, ending 4444, is the one offered as saved on the next payment.
        assertTrue(AppHost.waitFor(() -> text(again.getWindow().getDecorView(), R.id.txt_card_no).equals("XXXX XXXX XXXX 4444")));
    }

    @Test
    public void noSavedCardOpensTheAddCardForm() throws Exception {
        // Done before the app starts, so the payment screen loads without this card.
        backend.data().getAsJsonArray("billing_cards").remove(0);
        HomeDrawerActivity home = AppHost.home();
        billingTab(home);
        // A failed payment's refresh control opens the payment tabs directly, without the details
        // screen.
        row(home, R.id.reCycVw_billing_failed_payment_list, R.id.txt_billing_failed_payment_amt, "£65.00")
                .findViewById(R.id.txt_billing_failed_payment_refresh).performClick();
        PaymentTabsActivity payment = AppHost.next(home, PaymentTabsActivity.class);
        View cards = payment.getWindow().getDecorView();
        // With no saved card to show, the card input is opened, its label reads "Add Card", and
        // the saved-card header is hidden.
        assertTrue(AppHost.waitFor(() -> cards.findViewById(R.id.lnrLar_card_input).getVisibility() == View.VISIBLE));
        assertEquals("Add Card", text(cards, R.id.change_card_lbl));
        assertEquals(View.GONE, cards.findViewById(R.id.layoutSavedCardHeader).getVisibility());
        assertFalse(((CheckBox) cards.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void requestedSessionPaysWithCreditsOfAChosenMembership() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        // A price of 40.00, one required credit and payment required: both the Cards and Package
        // tabs are offered.
        BillingDetailsActivity details = requestSession("40.00", "1", "Yes");
        View screen = details.getWindow().getDecorView();
        // The description is the time and type, then a newline, then the duration and instructor,
        // each pair separated by two tabs.
        assertEquals("10:00\t\tPersonal Session\n60\t\tMaya Chen", text(screen, R.id.txt_billing_details_description));
        assertEquals(details.getString(R.string.credits) + "1", text(screen, R.id.txt_billing_details_credits));
        details.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        assertEquals(Arrays.asList("Cards", "Package"), tabs(payment));

        // The Package tab lists the memberships from the session's valid credits, in this order.
        assertEquals(Arrays.asList("10-Class Pass", "Gold Unlimited", "Intro Pass"),
                texts(payment, R.id.mVaildCreditsRecyclerView, R.id.pay_mSessionName));
        payment.findViewById(R.id.btn_package_pay_now).performClick();
        // Pay now with no membership chosen only toasts, and the screen stays open.
        assertEquals("Select Package!", AppHost.lastToast());
        row(payment, R.id.mVaildCreditsRecyclerView, R.id.pay_mSessionName, "10-Class Pass").performClick();
        payment.findViewById(R.id.btn_package_pay_now).performClick();
        HomeDrawerActivity after = AppHost.next(payment, HomeDrawerActivity.class);
        assertEquals("Paid with 1 credit.", AppHost.lastToast());

        billingTab(after);
        tap(row(after, R.id.reCycVw_billing_current_member_list, R.id.txt_billing_current_membership_name, "10-Class Pass"));
        BillingDetailsActivity membership = AppHost.next(after, BillingDetailsActivity.class);
        // The chosen membership's details show its remaining credit after the payment.
        assertEquals("Remaining Credit: 5", text(membership.getWindow().getDecorView(), R.id.txt_billing_details_credits));
    }

    @Test
    public void tabsFollowPriceAndCreditsAndOnlyMembershipsWithEnoughCreditsCanBeChosen() throws Exception {
        AppHost.home();
        // Tabs follow price and credits. A free session needing credits gets only Package, a
        // priced one needing none gets only Cards, and a free one with no payment required starts
        // no screen.
        assertEquals("[\"Package\"]", tabListOf(requestSession("0.00", "2", "Yes")));
        assertEquals("[\"Cards\"]", tabListOf(requestSession("40.00", "0", "Yes")));
        BillingDetailsActivity free = requestSession("0.00", "0", "No");
        free.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        assertNull(shadowOf(free).getNextStartedActivity());

        BillingDetailsActivity details = requestSession("40.00", "2", "Yes");
        details.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        // Intro Pass has 1 credit left, too few for 2; Unlimited is always enough.
        assertFalse(row(payment, R.id.mVaildCreditsRecyclerView, R.id.pay_mSessionName, "Intro Pass").isEnabled());
        assertTrue(row(payment, R.id.mVaildCreditsRecyclerView, R.id.pay_mSessionName, "Gold Unlimited").isEnabled());
        assertTrue(row(payment, R.id.mVaildCreditsRecyclerView, R.id.pay_mSessionName, "10-Class Pass").isEnabled());
        // Clicking a disabled row does not choose it, so Pay now still finds no package.
        row(payment, R.id.mVaildCreditsRecyclerView, R.id.pay_mSessionName, "Intro Pass").performClick();
        payment.findViewById(R.id.btn_package_pay_now).performClick();
        assertEquals("Select Package!", AppHost.lastToast());
    }

    @Test
    public void aReusedMembershipRowFollowsThePackageItNowShows() throws Exception {
        AppHost.home();
        BillingDetailsActivity details = requestSession("40.00", "2", "Yes");
        details.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        PaymentTabsActivity payment = AppHost.next(details, PaymentTabsActivity.class);
        // Scrolling binds one row to one package after another: 10-Class Pass, Gold Unlimited, Intro Pass.
        RecyclerView list = payment.findViewById(R.id.mVaildCreditsRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder created outside the list's own layout can be bound to several positions in
        // turn, as scrolling would do to one row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        RadioButton check = row.itemView.findViewById(R.id.pay_RadioButton);
        // Position 2 is the Intro Pass, with too few credits for 2, so the whole row is disabled.
        adapter.bindViewHolder(row, 2);
        assertFalse(row.itemView.isEnabled());
        // Rebinding to an eligible package must enable the row again, not keep the previous
        // package's state.
        adapter.bindViewHolder(row, 0);
        assertTrue(row.itemView.isEnabled());
        assertTrue(check.isEnabled());
        row.itemView.performClick();
        assertTrue(check.isChecked());
        adapter.bindViewHolder(row, 1);
        // The check follows the package, not the row view: binding another package clears it, and
        // binding back restores it.
        assertFalse(check.isChecked());
        adapter.bindViewHolder(row, 0);
        assertTrue(check.isChecked());
    }

    /** The details screen of a requested session, with the extras the request-booking screens give it. */
    private BillingDetailsActivity requestSession(String price, String credits, String paymentRequired) {
        // The keys are the field names the step object is parsed from, including vaildCreditsList
        // as spelled.
        JsonObject step = new JsonObject();
        step.addProperty("booking_date", LocalDate.now().plusDays(1).toString());
        step.addProperty("booking_time", "10:00");
        step.addProperty("tplid", "301");
        step.addProperty("booking_duration", "60");
        step.addProperty("price", price);
        step.addProperty("req_credits", credits);
        step.addProperty("payment_required", paymentRequired);
        step.addProperty("location", "Studio 1");
        step.addProperty("type_name", "Personal Session");
        // Valid credits are computed from this test's backend, so they match the memberships the
        // payment screen lists.
        step.add("vaildCreditsList", BillingApi.validCredits(backend, "501", "35864"));
        InstructorsBO instructor = new InstructorsBO();
        instructor.setId("71");
        instructor.setName("Maya Chen");
        // The step object and the instructor go in as the two extras the details screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingDetailsActivity.class)
                .putExtra(BillingDetailsActivity.EXTRA_PACKAGE, new Gson().fromJson(step, RequestSessionStep1BO.class))
                .putExtra(BillingDetailsActivity.EXTRA_PACKAGE1, instructor);
        // setup() takes the activity through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(BillingDetailsActivity.class, intent).setup().get();
    }

    private static String tabListOf(BillingDetailsActivity details) {
        details.findViewById(R.id.btn_billing_details_pay_securely).performClick();
        // The payment screen is never launched; its intent's payment_tab_list extra, a JSON array
        // string, tells which tabs it would show.
        return shadowOf(details).getNextStartedActivity().getStringExtra("payment_tab_list");
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap on Pay; the answer is the toast that follows. */
    private static void pay(PaymentTabsActivity payment, String toast) {
        // On this screen the Pay button has the id l_btn_sign_in.
        payment.findViewById(R.id.l_btn_sign_in).performClick();
        // Waits because answers can arrive asynchronously; the failure message gives both the
        // expected toast and the last one seen.
        assertTrue(toast + " but " + AppHost.lastToast(), AppHost.waitFor(() -> toast.equals(AppHost.lastToast())));
    }
}
