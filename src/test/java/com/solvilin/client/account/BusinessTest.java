/*
 * Drives the business-selection screen against the backend data that AppHost.backend gives each
 * test, after a sign-in through LoginTest.home. One test checks that a customer with two
 * businesses sees both listed, and that a tap saves the chosen trainer id and rebuilds the drawer.
 * It then checks that with one business left the screen opens home without a tap. Another test
 * makes the businesseslist route fail in two ways and expects the spinner to close and a toast
 * each time. The last covers a customer with no business, who is sent to the invite form, sends an
 * invite and goes back to login.
 */
package com.solvilin.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.GenericSignUpActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.InviteSuccessActivity;
import com.solvilin.client.activity.LoginActivity;
import com.solvilin.client.activity.SelectBusinessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /**
     * Tests edit this backend's data and routes to shape what the app receives on its next
     * request.
     */
    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    /**
     * Each call builds a fresh screen through its whole Robolectric lifecycle, so the list is
     * asked for again against the backend's current data.
     */
    private static SelectBusinessActivity selectBusiness() {
        return Robolectric.buildActivity(SelectBusinessActivity.class).setup().get();
    }

    @Test
    public void severalBusinessesAreListedAndATapOpensThatOneWhileASingleOneOpensStraightAway() throws Exception {
        LoginTest.home("alex@member.example", "workout1");
        SelectBusinessActivity select = selectBusiness();
        RecyclerView list = select.findViewById(R.id.sb_ry);
        // The list fills asynchronously. The boolean from waitFor is asserted so that a list that
        // never fills fails here, not at the row lookup below.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2));
        // Row 1 is taken rather than row 0, so the saved id proves that the tapped business was
        // chosen, not a default.
        assertEquals("Riverside Yoga", ((TextView) list.getChildAt(1).findViewById(R.id.sb_business_name)).getText().toString());
        list.getChildAt(1).performClick();
        HomeDrawerActivity home = AppHost.next(select, HomeDrawerActivity.class);
        // 35870 is the trainer id of the tapped business; the other business in these tests is
        // 35864.
        assertEquals("35870", new UserSavedPreferences(home).getTrainerData().getBiztrainer_id());
        assertEquals("Riverside Yoga", ((TextView) home.findViewById(R.id.txtBusinessName)).getText().toString());
        // This business's menu has four items, without the Workshops and Request Booking that the
        // first business shows.
        assertTrue(AppHost.waitFor(() -> LoginTest.menu(home).equals("Dashboard,Classes,Packages,About")));

        // Removing the first entry of customer 501's businesses leaves one business, which should
        // let the screen skip its list.
        backend.find("customers", "customer_id", "501").getAsJsonArray("businesses").remove(0);
        SelectBusinessActivity single = selectBusiness();
        // Nothing is tapped, so reaching HomeDrawerActivity shows that the single business was
        // opened at once.
        AppHost.next(single, HomeDrawerActivity.class);
        // The id is read through the new screen's context, showing that this path saved the
        // remaining business too.
        assertEquals("35870", new UserSavedPreferences(single).getTrainerData().getBiztrainer_id());
    }

    @Test
    public void listWithAServerErrorOrAFailureClosesTheSpinnerAndSaysSo() throws Exception {
        LoginTest.home("alex@member.example", "workout1");
        // A 500 status with an empty body for the list request.
        backend.on("business/businesseslist", request -> new Backend.Reply(500, new JsonObject()));
        selectBusiness();
        // The latest dialog right after start-up is taken as the progress spinner, captured while
        // the request is still pending.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> "Internal Server Error".equals(AppHost.lastToast())));
        assertFalse(spinner.isShowing());

        // A body that reports failure should give the app's generic unsuccessful-response toast,
        // not the server's "Unknown customer" text.
        backend.on("business/businesseslist", request -> Backend.failure("error", "Unknown customer"));
        selectBusiness();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> "UnSuccess response from server".equals(AppHost.lastToast())));
        assertFalse(second.isShowing());
    }

    @Test
    public void customerWithoutBusinessInvitesOneThenGoesToLogin() throws Exception {
        // This customer has no business, so the selection screen sends them on to the invite form.
        HomeDrawerActivity home = LoginTest.home("jo@member.example", "workout3");
        // Without its cached file the screen downloads the registration image into that cache.
        CustomAppSharedPreference files = new CustomAppSharedPreference(home);
        // A true result from delete proves the file existed before. The later exists check can
        // then pass only if the screen writes the file again.
        assertTrue(new File(files.getFilePathRegisterScreenTop()).delete());
        GenericSignUpActivity invite = AppHost.next(selectBusiness(), GenericSignUpActivity.class);
        // The first-name field is filled with the customer's full name, "Jo Lee".
        assertEquals("Jo Lee", ((EditText) invite.findViewById(R.id.edtFirstName)).getText().toString());
        assertEquals("jo@member.example", ((EditText) invite.findViewById(R.id.editEmail)).getText().toString());
        assertTrue(AppHost.waitFor(() -> new File(files.getFilePathRegisterScreenTop()).exists()));

        // The first send, with the business e-mail still empty, must be refused with the fill-all
        // toast.
        invite.findViewById(R.id.btnSendMail).performClick();
        assertEquals("Please fill all the details", AppHost.lastToast());
        LoginTest.type(invite, R.id.edtBusinessMail, "owner@newgym.example");
        invite.findViewById(R.id.btnSendMail).performClick();
        InviteSuccessActivity success = AppHost.next(invite, InviteSuccessActivity.class);
        assertEquals("Your invitation has been sent to owner@newgym.example.", AppHost.lastToast());
        JsonArray invites = backend.data().getAsJsonArray("invites");
        // 503 is this customer's id, so the invite is stored against the signed-in customer.
        assertEquals("503", invites.get(0).getAsJsonObject().get("client_id").getAsString());

        // The success screen's login button leads back to LoginActivity.
        success.findViewById(R.id.btnLogin).performClick();
        AppHost.next(success, LoginActivity.class);
    }
}
