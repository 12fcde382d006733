/*
 * Signs in through LoginActivity against the backend data and checks field validation, server
 * errors, timeouts, approval, the splash path for a saved customer, the forgot-password dialog and
 * sign-up. Its static helpers, which BusinessTest and DrawerTest also call, carry the shared path
 * from a first start through login to HomeDrawerActivity. They also read the drawer menu and the
 * saved business details. Tests change backend records or routes before acting, and the app's next
 * request sees the change.
 */
package com.solvilin.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.CustomSignUpActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.LoginActivity;
import com.solvilin.client.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    /** From a first start through Splash to Login, then signs in as a customer would. */
    static HomeDrawerActivity home(String email, String password) throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        return signIn(login, email, password);
    }

    /**
     * Ends by waiting for HomeDrawerActivity through AppHost.next, so it suits only logins that
     * are meant to succeed. Tests of failing logins click the button themselves.
     */
    static HomeDrawerActivity signIn(LoginActivity login, String email, String password) {
        type(login, R.id.l_edt_email, email);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.l_btn_sign_in).performClick();
        return AppHost.next(login, HomeDrawerActivity.class);
    }

    /**
     * Sets the text in one step rather than through key events.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Joins the drawer labels with commas, for example "Dashboard,Classes,About". A missing
     * adapter gives "", so callers can poll before the menu is built.
     */
    static String menu(HomeDrawerActivity home) {
        ListView list = home.findViewById(R.id.loadLeftMenuListview);
        StringBuilder items = new StringBuilder();
        // The null check sits in the loop condition, so it is checked again before each item is
        // read.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        }
        return items.toString();
    }

    /** The business info that the start and the home screen saved for the Profile screen. */
    static JsonObject businessDetails(Context context) {
        // Expects a JSON object saved under businessDetails in the private com.solvilin.client.app
        // preferences file.
        return new JsonParser().parse(context.getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE).getString("businessDetails", "")).getAsJsonObject();
    }

    /** Waits past the app's 100 s request timeout, which ends a request whose connection the stand-in drops. */
    static boolean waitPastTimeout(BooleanSupplier condition) {
        // Up to four rounds of waitFor. It returns true at the first round whose condition holds,
        // and false only after all four fail.
        for (int i = 0; i < 4; i++) {
            if (AppHost.waitFor(condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the backend's own record for that e-mail; tests change it in place, for example by
     * setting logged.
     */
    private JsonObject customer(String email) {
        return backend.find("customers", "email", email);
    }

    @Test
    public void loginChecksFieldsThenShowsTheServersErrorThenOpensHome() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        EditText email = login.findViewById(R.id.l_edt_email);
        // With the form empty, the email field gets the required-field error.
        login.findViewById(R.id.l_btn_sign_in).performClick();
        assertEquals("This field is required", String.valueOf(email.getError()));

        // This address fails the app's format check, as the asserted error shows, even though the
        // password is right.
        type(login, R.id.l_edt_email, "alex@member");
        type(login, R.id.edt_password, "workout1");
        login.findViewById(R.id.l_btn_sign_in).performClick();
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));

        type(login, R.id.l_edt_email, "alex@member.example");
        // With a wrong password the server's message is toasted, and getNextStartedActivity being
        // null shows that no screen was started.
        type(login, R.id.edt_password, "workout9");
        login.findViewById(R.id.l_btn_sign_in).performClick();
        assertTrue(AppHost.waitFor(() -> "No match for email address and password.".equals(AppHost.lastToast())));
        assertNull(shadowOf(login).getNextStartedActivity());

        HomeDrawerActivity home = signIn(login, "alex@member.example", "workout1");
        // 501 is this customer's id.
        assertEquals("501", new UserSavedPreferences(home).getUserData().getCustomer_id());
        assertTrue(AppHost.waitFor(() -> menu(home).equals("Dashboard,Classes,Workshops,Request Booking,Packages,About")));
    }

    @Test
    public void loginWithoutAnAnswerOrWithAServerErrorClosesTheSpinnerAndSaysSo() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        type(login, R.id.l_edt_email, "alex@member.example");
        type(login, R.id.edt_password, "workout1");
        // The handler throws, so the login request is never answered and only the app's timeout
        // ends it.
        backend.on("login", request -> {
            throw new RuntimeException("no answer");
        });
        login.findViewById(R.id.l_btn_sign_in).performClick();
        // Captured right after the click, while the request is pending.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(waitPastTimeout(() -> "Please check internet connection".equals(AppHost.lastToast())));
        assertFalse(spinner.isShowing());

        // The second attempt on the same screen gets an immediate 500, so an ordinary wait is
        // enough.
        backend.on("login", request -> new Backend.Reply(500, new JsonObject()));
        login.findViewById(R.id.l_btn_sign_in).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> "Internal Server Error".equals(AppHost.lastToast())));
        assertFalse(second.isShowing());
    }

    @Test
    public void alreadyLoggedCustomerIsLoggedOutAndInAgainButAnUnapprovedOneIsStopped() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        type(login, R.id.l_edt_email, "sam@member.example");
        type(login, R.id.edt_password, "workout2");
        login.findViewById(R.id.l_btn_sign_in).performClick();
        // This customer's account is unapproved, so login gives the approval message instead of
        // opening home.
        assertTrue(AppHost.waitFor(() -> "Your account requires approval before you can login.".equals(AppHost.lastToast())));

        // Marking the customer as already logged in leads to a logout and a new login: home still
        // opens and logged reads true afterwards.
        customer("alex@member.example").addProperty("logged", true);
        signIn(login, "alex@member.example", "workout1");
        assertTrue(customer("alex@member.example").get("logged").getAsBoolean());
    }

    @Test
    public void savedCustomerGoesFromSplashThroughBusinessInfoToHome() throws Exception {
        // The first run saves business details whose only top-level key is result.
        HomeDrawerActivity first = home("alex@member.example", "workout1");
        assertTrue(AppHost.waitFor(() -> menu(first).length() > 0));
        assertEquals("[result]", businessDetails(first).keySet().toString());
        // Limiting business 35864 to a Classes tab changes the menu only if the next start fetches
        // fresh business info, rather than reusing what it saved.
        backend.find("businesses", "biztrainer_id", "35864").add("business_tabs_tobe_displayed", new JsonParser().parse("[\"Classes\"]"));

        // A new splash with the customer still saved goes straight to home and passes the customer
        // id as client_id.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        HomeDrawerActivity home = AppHost.next(splash, HomeDrawerActivity.class);
        assertEquals("501", home.getIntent().getStringExtra("client_id"));
        // Dashboard and About frame the single Classes tab.
        assertTrue(AppHost.waitFor(() -> menu(home).equals("Dashboard,Classes,About")));
        // Only the reply's body is kept, where the Profile screen finds the card service key.
        JsonObject details = businessDetails(home);
        assertEquals("[result]", details.keySet().toString());
        // The card key the Profile screen reads is at result.data.stripe_payments_public_key.
        assertEquals("pk_test_sample", details.getAsJsonObject("result").getAsJsonObject("data").get("stripe_payments_public_key").getAsString());
    }

    @Test
    public void forgotPasswordSendsTheLinkOrShowsTheServersError() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        // Pairs of an address and the toast it should get: a registered address and one that is
        // not registered.
        String[][] cases = {{"alex@member.example", "A password reset link has been sent to alex@member.example."},
                {"nobody@member.example", "This email address is not registered."}};
        for (String[] c : cases) {
            // Each click opens a new dialog, and the latest dialog is the one just shown.
            login.findViewById(R.id.userForgotPasswordIcon).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_forgot_password)).setText(c[0]);
            dialog.findViewById(R.id.btn_forgot_submit).performClick();
            assertTrue(AppHost.waitFor(() -> c[1].equals(AppHost.lastToast())));
            // A submitted request closes the dialog both when the link is sent and when the server
            // refuses the address.
            assertFalse(dialog.isShowing());
        }
        login.findViewById(R.id.userForgotPasswordIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.edt_forgot_password);
        email.setText("alex@member");
        dialog.findViewById(R.id.btn_forgot_submit).performClick();
        // An address that fails the format check sets an error on the field and keeps the dialog
        // open.
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void signUpThroughVolleyThenTheNewCustomerLogsIn() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        // The default settings allow registration, so the link shows; the last test turns it off.
        assertEquals(View.VISIBLE, login.findViewById(R.id.l_re_pa_sign_up).getVisibility());
        login.findViewById(R.id.l_re_pa_sign_up).performClick();
        CustomSignUpActivity signUp = AppHost.next(login, CustomSignUpActivity.class);
        type(signUp, R.id.edt_first_name, "Robin");
        type(signUp, R.id.edt_last_name, "Hart");
        // This address already belongs to a customer, so the first attempt is refused and the form
        // stays open.
        type(signUp, R.id.edt_email, "alex@member.example");
        type(signUp, R.id.edt_password, "lift3");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(AppHost.waitFor(() -> "This email address is already registered.".equals(AppHost.lastToast())));

        type(signUp, R.id.edt_email, "robin@member.example");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        // After a successful sign-up, login shows the new address already filled in, and the new
        // account can sign in at once.
        LoginActivity again = AppHost.next(signUp, LoginActivity.class);
        assertEquals("Registered successfully", AppHost.lastToast());
        assertEquals("robin@member.example", ((EditText) again.findViewById(R.id.l_edt_email)).getText().toString());
        HomeDrawerActivity home = signIn(again, "robin@member.example", "lift3");
        assertEquals("Robin", new UserSavedPreferences(home).getUserData().getFirstname());
    }

    @Test
    public void signUpLinkIsHiddenWhenTheSettingsDoNotAllowRegistration() throws Exception {
        // Setting reg_req to "0" for business 35864 before startToLogin means the start reads the
        // change and hides the sign-up link.
        backend.find("businesses", "biztrainer_id", "35864").getAsJsonObject("settings").addProperty("reg_req", "0");
        LoginActivity login = AppHost.startToLogin(null);
        assertEquals(View.GONE, login.findViewById(R.id.l_re_pa_sign_up).getVisibility());
    }
}
