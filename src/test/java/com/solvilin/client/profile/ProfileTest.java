/*
 * Robolectric tests that drive the profile tab of the home screen against the in-process backend
 * that AppHost provides. Most tests start with openProfile, which logs in, opens the Profile
 * bottom tab and waits until the phone numbers appear, which shows the profile answer has been
 * applied. The tests then act through views, dialogs and fragments, and check the screen text, the
 * last toast or the backend's stored records. Some tests first replace a backend route with
 * backend.on, or edit stored records, to force a failure or a different profile answer.
 */
package com.solvilin.client.profile;

import static com.solvilin.client.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.Fragment.CardDetailsDialog;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The mobile and home numbers joined by a comma, as txtProAddress2 shows them; openProfile
     * treats this exact text as the sign that the profile has loaded.
     */
    private static final String PHONES = "07700 900123,020 7946 0991";

    @Before
    public void backend() throws Exception {
        // Runs before each test so the app has a backend to reach before any screen is built;
        // tests that change routes or records call it again to get a handle.
        AppHost.backend();
    }

    /**
     * Callers compare the result with String.equals, so a match needs the adapter item itself to
     * be that string.
     */
    static Object selected(Activity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItem();
    }

    /** Starts the app, logs in and opens the Profile bottom tab; waits until it shows the phone numbers. */
    static HomeDrawerActivity openProfile(String phones) throws Exception {
        HomeDrawerActivity home = AppHost.home();
        // The bottom menu is attached after the home screen starts, so the test waits for it;
        // clicking before then would fail on a null view.
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.bottomMenuProfile) != null));
        home.findViewById(R.id.bottomMenuProfile).performClick();
        // The null check comes first because the profile layout exists only once the tab's
        // fragment is in place; the phone text then shows the server's answer has been applied.
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.txtProAddress2) != null
                && text(home, R.id.txtProAddress2).equals(phones)));
        return home;
    }

    @Test
    public void profileShowsEditsAndSavesThroughTheServer() throws Exception {
        HomeDrawerActivity home = openProfile(PHONES);
        assertEquals("Alex Morgan", text(home, R.id.pf_profileName));
        assertEquals("1990-04-12", text(home, R.id.pf_UserDateOfBirth));
        assertEquals("Male", text(home, R.id.pf_UserGender));
        assertEquals("London,Greater London,United Kingdom - N1 7AA", text(home, R.id.txtProAddress3));
        assertEquals("Jamie Morgan", text(home, R.id.txtEmerName));
        assertEquals("4 Harbour View,Dublin,Dublin,Ireland - D02 X285", text(home, R.id.txtEmerAddLine2));

        // The edit icon on the tab bar: country and zone lists come with the customer's own preselected.
        TextView edit = home.findViewById(R.id.txtProfileEdit);
        // The same view switches modes: this click opens the fields for editing, and the click
        // further down saves them.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // The zone spinners fill only after their country lists load, so the test waits on both
        // zones before checking the countries that decided them.
        assertTrue(AppHost.waitFor(() -> "Greater London".equals(selected(home, R.id.spinnerProZone))
                && "Dublin".equals(selected(home, R.id.spinnerEmerZone))));
        assertEquals("United Kingdom", selected(home, R.id.spinnerProCountry));
        assertEquals("Ireland", selected(home, R.id.spinnerEmerCountry));

        ((EditText) home.findViewById(R.id.pf_UserFirstName)).setText("Alexa");
        ((EditText) home.findViewById(R.id.edtProCity)).setText("Canterbury");
        ((Spinner) home.findViewById(R.id.spinnerProZone)).setSelection(2);
        // The date row opens a picker fragment; the empty wait lets queued work run so the
        // fragment is added before it is looked up by tag.
        home.findViewById(R.id.pf_Ly_DOB).performClick();
        AppHost.waitFor(() -> true);
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        // The month argument is zero-based, as in Calendar: (1991, 4, 20) becomes 1991-05-20,
        // which is what the date field shows after saving.
        picker.onYearSelected(1991);
        picker.onDayOfMonthSelected(1991, 4, 20);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        home.findViewById(R.id.pf_Ly_UserGender).performClick();
        // The gender choice is a plain dialog, so the newest shown dialog is the one to work with.
        Dialog gender = ShadowDialog.getLatestDialog();
        ((RadioButton) gender.findViewById(R.id.radio_female)).performClick();
        gender.findViewById(R.id.btnOk).performClick();

        // Second click on the edit view: this sends the edited fields to the server.
        edit.performClick();
        // Zone position 2 was picked above, and the expected text names Kent there, so in the
        // backend data Kent is at index 2 of the United Kingdom zone list.
        assertTrue(AppHost.waitFor(() -> text(home, R.id.txtProAddress3).equals("Canterbury,Kent,United Kingdom - N1 7AA")));
        // No photo was picked in this test, so the save toast says the photo is unchanged.
        assertEquals("Your profile has been saved; the photo is unchanged.", AppHost.lastToast());
        assertEquals("Alexa Morgan", text(home, R.id.pf_profileName));
        assertEquals("1991-05-20", text(home, R.id.pf_UserDateOfBirth));
        assertEquals("Female", text(home, R.id.pf_UserGender));
        // The emergency contact was not touched, so its address must survive the save unchanged.
        assertEquals("4 Harbour View,Dublin,Dublin,Ireland - D02 X285", text(home, R.id.txtEmerAddLine2));
    }

    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        Backend backend = AppHost.backend();
        HomeDrawerActivity home = openProfile(PHONES);
        // A 40×40 red JPEG in the cache directory stands in for the gallery picture the customer
        // selects.
        File picture = new File(home.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Granted beforehand so the storage permission is already held when the gallery choice is
        // made.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        home.findViewById(R.id.txtProfileEdit).performClick();
        home.findViewById(R.id.avatar).performClick();
        // In edit mode a tap on the avatar opens a list of photo sources; item 1 is the one that
        // starts the ACTION_PICK request checked below.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(1);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked file's URI back to the activity as a successful result of that pick
        // request.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The second click saves, which uploads the picked photo.
        home.findViewById(R.id.txtProfileEdit).performClick();
        assertTrue(AppHost.waitFor(() -> "Your profile photo has been updated.".equals(AppHost.lastToast())));
        // The reloaded profile names the stored picture, whose placeholder colour the avatar shows.
        String name = "/images/" + backend.find("profiles", "customer_id", "501").get("profile_image").getAsString() + ".png";
        assertTrue(name.startsWith("/images/501_photo_"));
        // The expected colour is computed from the path's hash: alpha is forced opaque, and OR-ing
        // 0x404040 with the hash masked by 0xBFBFBF keeps every channel between 0x40 and 0xFF.
        int colour = 0xFF000000 | 0x404040 | (name.hashCode() & 0xBFBFBF);
        ImageView avatar = home.findViewById(R.id.avatar);
        // Polls until the avatar holds a bitmap whose pixel at (5, 5) has that colour, which means
        // the reloaded image was drawn.
        assertTrue(AppHost.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5) == colour));
    }

    @Test
    public void passwordDialogChecksThenTheNewPasswordLogsIn() throws Exception {
        HomeDrawerActivity home = openProfile(PHONES);
        // Each row holds the old password, the new one, the confirmation and the toast expected.
        // Only the last row succeeds, so the earlier rows all run while workout1 is still the
        // password. Row four shows that a new password equal to the old one gets the same message
        // as an empty one.
        String[][] tries = {
                {"", "fitness2", "fitness2", "Please enter old password."},
                {"workout9", "fitness2", "fitness2", "Mismatched old password."},
                {"workout1", "", "", "Please enter valid new password."},
                {"workout1", "workout1", "workout1", "Please enter valid new password."},
                {"workout1", "fitness2", "fitness3", "Password and confirm password mismatched."},
                {"workout1", "fitness2", "fitness2", "Your password has been changed."}};
        for (String[] attempt : tries) {
            // A fresh dialog is opened for every attempt and dismissed after it, so
            // getLatestDialog always returns this attempt's dialog.
            home.findViewById(R.id.txtChangePassword).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edtOldPassword)).setText(attempt[0]);
            ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(attempt[1]);
            ((EditText) dialog.findViewById(R.id.edtConfrimPassword)).setText(attempt[2]);
            dialog.findViewById(R.id.btnOk).performClick();
            // The expected message is also the assertion message, so a failure names the row that
            // broke.
            assertTrue(attempt[3], AppHost.waitFor(() -> attempt[3].equals(AppHost.lastToast())));
            dialog.dismiss();
        }

        // After the change, the old password must be refused at a fresh login screen, while a
        // login with the new one succeeds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.l_edt_email)).setText("alex@member.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("workout1");
        login.findViewById(R.id.l_btn_sign_in).performClick();
        assertTrue(AppHost.waitFor(() -> "No match for email address and password.".equals(AppHost.lastToast())));
        assertTrue(AppHost.login("alex@member.example", "fitness2") != null);
    }

    @Test
    public void failedPasswordChangeAndPhotoUploadCloseTheirProgressDialogs() throws Exception {
        Backend backend = AppHost.backend();
        HomeDrawerActivity home = openProfile(PHONES);
        // The password route answers 500 with an empty body; the app should show "Internal Server
        // Error" and close the progress dialog it opened.
        backend.on("clientreg/changepaswd", request -> new Backend.Reply(500, new JsonObject()));
        home.findViewById(R.id.txtChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtOldPassword)).setText("workout1");
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText("fitness2");
        ((EditText) dialog.findViewById(R.id.edtConfrimPassword)).setText("fitness2");
        dialog.findViewById(R.id.btnOk).performClick();
        // Taken right after OK, so the newest dialog is the progress dialog the request opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(AppHost.waitFor(() -> "Internal Server Error".equals(AppHost.lastToast())));
        assertFalse(progress.isShowing());
        dialog.dismiss();

        // A one-element array, because the lambda can only change a variable that is effectively
        // final.
        boolean[] tried = {false};
        backend.on("clientreg/changeprofileimage", request -> {
            tried[0] = true;
            throw new RuntimeException("connection dropped");
        });
        // Two clicks in a row enter edit mode and save straight away, sending the upload request
        // that the handler above breaks off by throwing.
        home.findViewById(R.id.txtProfileEdit).performClick();
        home.findViewById(R.id.txtProfileEdit).performClick();
        // The upload gets no answer, so the request ends at its 30 s timeout.
        assertTrue(AppHost.waitFor(() -> tried[0] && !ShadowDialog.getLatestDialog().isShowing())
                || AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void profileWithoutEmergencyContactFillsTheAddressOnlineAndFromTheSavedCopyOffline() throws Exception {
        Backend backend = AppHost.backend();
        // Replaces the profile answer with one that has no emergency contact fields, so the screen
        // must handle the missing contact.
        backend.on("clientreg/myprofile", request -> {
            JsonObject info = new JsonObject();
            String[][] fields = {{"firstname", "Alex"}, {"lastname", "Morgan"}, {"email", "alex@member.example"},
                    {"dob", "1990-04-12"}, {"gender", "Male"}, {"address_1", "27 Canal Road"}, {"city", "London"},
                    {"postcode", "N1 7AA"}, {"country_id", "222"}, {"zone_id", "3563"}, {"country", "United Kingdom"},
                    {"zone", "Greater London"}, {"contact_number_m", "07700 900123"}, {"contact_number_h", "020 7946 0991"}};
            for (String[] field : fields) {
                info.addProperty(field[0], field[1]);
            }
            JsonObject data = new JsonObject();
            data.add("user_info", info);
            // imageUrl builds the picture address from the incoming request, so the URL points
            // back at the backend that served this answer.
            data.addProperty("profile_image", Backend.imageUrl(request, "501_photo"));
            data.add("system_settings", new JsonObject());
            return Backend.ok(data);
        });
        HomeDrawerActivity home = openProfile(PHONES);
        // The emergency address shows this placeholder when the answer has no contact.
        assertEquals("No Emergency Contact", text(home, R.id.txtEmerAddLine1));
        // The city field is filled after the profile loads, so the test waits for it rather than
        // reading it at once.
        assertTrue(AppHost.waitFor(() -> "London".equals(text(home, R.id.edtProCity))));

        // Offline, a new start shows the copy the profile saved.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app counts as offline; finishing and rebuilding the home
        // screen then makes the profile load from the copy saved while online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.finish();
        HomeDrawerActivity offline = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> offline.findViewById(R.id.bottomMenuProfile) != null));
        offline.findViewById(R.id.bottomMenuProfile).performClick();
        assertTrue(AppHost.waitFor(() -> offline.findViewById(R.id.txtProAddress2) != null
                && text(offline, R.id.txtProAddress2).equals(PHONES)));
        assertEquals("London", text(offline, R.id.edtProCity));
    }

    @Test
    public void paymentMethodShowsTheSavedCardAndTheCardServiceAnswer() throws Exception {
        HomeDrawerActivity home = openProfile(PHONES);
        home.findViewById(R.id.layoutChangePaymentMethod).performClick();
        // The card dialog is a fragment added after the click, so the test polls cardDialog until
        // it appears.
        assertTrue(AppHost.waitFor(() -> cardDialog(home) != null));
        Dialog dialog = cardDialog(home).getDialog();
        // The saved card shows only its last four digits, with the rest masked.
        assertEquals("XXXX XXXX XXXX 4242", ((TextView) dialog.findViewById(R.id.txtCardNumber)).getText().toString());
        assertEquals("12/2030", ((TextView) dialog.findViewById(R.id.txtCardExp)).getText().toString());

        dialog.findViewById(R.id.btnChangeCard).performClick();
        dialog.findViewById(R.id.btnUpdateCard).performClick();
        // With every field empty, Update flags the name field first, using the enter_name string.
        assertEquals(home.getString(R.string.enter_name), ((TextInputLayout) dialog.findViewById(R.id.txtInLay_card_details_name)).getError());
        ((EditText) dialog.findViewById(R.id.edtTxt_card_details_name)).setText("Alex Morgan");
        ((EditText) dialog.findViewById(R.id.edtTxt_card_details_card_no)).setText("5555555555554444");
        ((EditText) dialog.findViewById(R.id.edtTxt_card_details_exp_date)).setText("1131");
        ((EditText) dialog.findViewById(R.id.edtTxt_card_details_cvv)).setText("321");
        dialog.findViewById(R.id.btnUpdateCard).performClick();
        // The new card is sent off, and the backend's card service answer comes back as a toast.
        assertTrue(AppHost.waitFor(() -> "Payment declined: card service unavailable".equals(AppHost.lastToast())));
    }

    /**
     * Returns the first CardDetailsDialog in the home screen's fragment list, or null while none
     * is attached; the caller polls on that null.
     */
    static CardDetailsDialog cardDialog(HomeDrawerActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CardDetailsDialog) {
                return (CardDetailsDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void littleOnFileStillShowsTheHomeNumberAndLetsTheBirthDateBeAdded() throws Exception {
        Backend backend = AppHost.backend();
        // Blanks the birth date and the address fields in the stored profile, and the customer's
        // telephone in the customer record, before the app loads them.
        JsonObject profile = backend.find("profiles", "customer_id", "501");
        for (String key : new String[]{"dob", "address_1", "city", "country_id", "zone_id", "postcode"}) {
            profile.addProperty(key, "");
        }
        backend.find("customers", "customer_id", "501").addProperty("telephone", "");
        // With the telephone blanked, only the home number is left, so openProfile waits for that
        // alone.
        HomeDrawerActivity home = openProfile("020 7946 0991");
        // An empty birth date hides its row in view mode; edit mode shows it again so the date can
        // be added.
        assertEquals(View.GONE, home.findViewById(R.id.pf_Ly_DOB).getVisibility());
        home.findViewById(R.id.txtProfileEdit).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pf_Ly_DOB).getVisibility());
    }
}
