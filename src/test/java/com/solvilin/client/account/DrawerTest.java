/*
 * Checks the home drawer of a signed-in customer: the business name and image in the header, the
 * menu built from business info, and the screen and bar title each menu item opens. It also covers
 * the switch-business list and logout. One test makes the businessinfo route throw and counts the
 * requests, expecting exactly two and an empty menu afterwards.
 */
package com.solvilin.client.account;

import static com.solvilin.client.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.LoginActivity;
import com.solvilin.client.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private Backend backend;

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    @Test
    public void drawerShowsTheBusinessAndEachMenuItemOpensItsScreenUnderItsTitle() throws Exception {
        HomeDrawerActivity home = LoginTest.home("alex@member.example", "workout1");
        assertEquals("Sample Fitness Studio", text(home, R.id.txtBusinessName));
        ImageView image = home.findViewById(R.id.profile_image);
        // The image counts as loaded once its drawable is Picasso's own class, compared by simple
        // name.
        assertTrue(AppHost.waitFor(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")));
        assertTrue(AppHost.waitFor(() -> LoginTest.menu(home).equals("Dashboard,Classes,Workshops,Request Booking,Packages,About")));

        ListView menu = home.findViewById(R.id.loadLeftMenuListview);
        // Positions 1 to 5 come first and 0 last, so Dashboard is opened from another screen
        // rather than being the one already shown.
        for (int position : new int[]{1, 2, 3, 4, 5, 0}) {
            String item = (String) menu.getAdapter().getItem(position);
            // The "Request Booking" label opens a screen titled "Request Session". For every other
            // item the fragment tag and bar title equal the label.
            String title = item.equals("Request Booking") ? "Request Session" : item;
            // performItemClick needs a view. getView with no view to reuse builds one for that
            // position, and the position also serves as the id.
            menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
            assertTrue(item, AppHost.waitFor(() -> {
                Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.drawerFrameLayout);
                // The fragment must be attached and carry the expected tag, so the fragment left
                // from the previous item cannot satisfy the wait.
                return shown != null && shown.isAdded() && title.equals(shown.getTag());
            }));
            assertEquals(title, text(home, R.id.customActionBarTitle));
        }
    }

    @Test
    public void businessInfoWithoutAnAnswerIsAskedOnceAndSaysSo() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        // A one-element array lets the lambda count calls, because locals captured by a lambda
        // must be effectively final.
        int[] asked = {0};
        backend.on("business/businessinfo", request -> {
            asked[0]++;
            // Throwing leaves the request unanswered, so only the app's own timeout ends it; hence
            // waitPastTimeout below.
            throw new RuntimeException("no answer");
        });
        HomeDrawerActivity home = LoginTest.signIn(login, "alex@member.example", "workout1");
        assertTrue(LoginTest.waitPastTimeout(() -> "Bad network connection.".equals(AppHost.lastToast())));
        // About two more seconds are allowed for any further request to reach the count before it
        // is checked. The wait's result is not asserted.
        long later = System.currentTimeMillis() + 2000;
        AppHost.waitFor(() -> System.currentTimeMillis() > later);
        // One request for the menu, one for the header image.
        assertEquals(2, asked[0]);
        // With no business info, menu returns "" whether the adapter is missing or empty.
        assertEquals("", LoginTest.menu(home));
    }

    @Test
    public void switchListShowsTheSavedBusinessesAndATapRebuildsHeaderAndMenu() throws Exception {
        HomeDrawerActivity home = LoginTest.home("alex@member.example", "workout1");
        View switchIcon = home.findViewById(R.id.drawerSwitchBusiness);
        assertTrue(AppHost.waitFor(() -> switchIcon.getVisibility() == View.VISIBLE));
        switchIcon.performClick();
        RecyclerView list = home.findViewById(R.id.mRecyclerview);
        // Two saved businesses are expected, with the current one, Sample Fitness Studio, in row
        // 0.
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2));
        assertEquals("Sample Fitness Studio", ((TextView) list.getChildAt(0).findViewById(R.id.customTextView2)).getText().toString());

        // Tapping the other business stays on home but rebuilds the menu and header and saves
        // trainer id 35870.
        list.getChildAt(1).performClick();
        assertTrue(AppHost.waitFor(() -> LoginTest.menu(home).equals("Dashboard,Classes,Packages,About")));
        assertEquals("Riverside Yoga", text(home, R.id.txtBusinessName));
        assertEquals("35870", new UserSavedPreferences(home).getTrainerData().getBiztrainer_id());
    }

    @Test
    public void logoutClearsTheCustomerAndGoesThroughSplashToLogin() throws Exception {
        HomeDrawerActivity home = LoginTest.home("alex@member.example", "workout1");
        // Logout should finish home, open SplashScreen with no saved customer, and let splash
        // route on to login.
        home.findViewById(R.id.logoutBtn).performClick();
        SplashScreen splash = AppHost.next(home, SplashScreen.class);
        assertTrue(home.isFinishing());
        assertNull(new UserSavedPreferences(splash).getUserData());
        AppHost.next(splash, LoginActivity.class);
    }
}
