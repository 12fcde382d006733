/*
 * Push-notification tests, from a push arriving to the screen it opens.
 * MyNotificationExtenderService is started with an intent that carries title, body and optional
 * additionalData. The test reads the posted notification from the shadow NotificationManager and
 * fires its content intent, which must start SplashScreen with come_from 1 and the data as
 * notification_data. Other tests call OneSignal's opened handler with a result built by opened, or
 * start SplashScreen or HomeDrawerActivity with the same extras, then follow AppHost.next to the
 * tab, drawer screen or detail activity that the screen_locator names.
 */
package com.solvilin.client.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.solvilin.client.AppHost;
import com.solvilin.client.Fragment.AboutFragment;
import com.solvilin.client.Fragment.ClassesListFragment;
import com.solvilin.client.Fragment.MainBottomMenuFragment;
import com.solvilin.client.Fragment.PackagesListFragment;
import com.solvilin.client.Fragment.WorkshopFragment;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.OneSignal.MyNotificationExtenderService;
import com.solvilin.client.R;
import com.solvilin.client.activity.BillingDetailsActivity;
import com.solvilin.client.activity.ChatDetailActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.activity.SelectBusinessActivity;
import com.solvilin.client.activity.SplashScreen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A screen_locator that names the business, the target screen, the item id and a helpstring;
     * the chat tests expect detail 41 to open the "Saturday Bootcamp" conversation.
     */
    private static final String CHAT_GROUP = "{\"screen_locator\":{\"bus_id\":\"35864\",\"screen\":\"chat\",\"detail_id\":\"41\",\"helpstring\":\"group\"}}";

    @Before
    public void backend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void pushIsShownAndItsTapOpensSplashWithTheData() throws Exception {
        Intent push = new Intent().putExtra("title", "Saturday Bootcamp").putExtra("body", "Start is at 8 sharp.")
                .putExtra("additionalData", CHAT_GROUP);
        // The title, body and additionalData extras are what the service reads; start id 1 marks
        // the first command.
        Robolectric.buildService(MyNotificationExtenderService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Saturday Bootcamp", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Start is at 8 sharp.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("come_from", 0));
        // Both sides are parsed and printed again before comparing, so differences in spacing or
        // escaping do not count.
        assertEquals(new JSONObject(CHAT_GROUP).toString(), new JSONObject(tap.getStringExtra("notification_data")).toString());

        // A second push beside the first: each tap opens with its own data.
        String billing = "{\"screen_locator\":{\"bus_id\":\"35864\",\"screen\":\"billing\",\"detail_id\":\"4201\",\"helpstring\":\"outstandingSinglePayments\"}}";
        // A second push with start id 2, left beside the first so the test can check that each
        // notification keeps its own data.
        Robolectric.buildService(MyNotificationExtenderService.class, new Intent().putExtra("title", "Payment due")
                .putExtra("body", "£120.00 is due.").putExtra("additionalData", billing)).create().startCommand(0, 2);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            shown.contentIntent.send();
            String data = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("notification_data");
            // The reference comparison tells the first notification from the second and picks
            // which JSON each tap should carry.
            assertEquals(new JSONObject(shown == notification ? CHAT_GROUP : billing).toString(), new JSONObject(data).toString());
        }
    }

    @Test
    public void pushWithoutDataIsShownAndItsTapOpensTheApp() throws Exception {
        // Finishes the home screen that AppHost.home leaves open, so the taps below start the app
        // from the splash screen.
        AppHost.home().finish();
        Robolectric.buildService(MyNotificationExtenderService.class, new Intent().putExtra("title", "Studio news")
                .putExtra("body", "New classes are up.")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(tap.getStringExtra("notification_data"));
        // A tap without data goes from the splash screen to business selection.
        AppHost.next(Robolectric.buildActivity(SplashScreen.class, tap).setup().get(), SelectBusinessActivity.class);

        // The opened handler with null data must still start SplashScreen with come_from 1 and
        // without notification_data.
        OneSignal.notificationOpenedHandler.notificationOpened(opened("New classes are up.", null));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("come_from", 0));
        assertNull(start.getStringExtra("notification_data"));
    }

    @Test
    public void openedPushColdStartsToTheChatTabAndTheNamedConversation() throws Exception {
        AppHost.home().finish();
        // A new process after the app was closed: what only SplashScreen sets is unset again.
        OFSAuth.CUSTOM_APP_TRAINER_ID = OFSAuth.CUSTOM_APP_TRAINER_NAME = OFSAuth.SWITCH_APP = null;
        OFSAuth.DEVICE_TYPE_KEY = OFSAuth.DEVICE_TYPE_VALUE = OFSAuth.DEVICE_UNIQUE_KEY = OFSAuth.DEVICE_UNIQUE_VALUES = null;

        OneSignal.notificationOpenedHandler.notificationOpened(opened("Start is at 8 sharp.", new JSONObject(CHAT_GROUP)));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
        // For a chat push, the splash screen continues to home, which must open bottom tab 1 and
        // then start the conversation that detail_id names.
        HomeDrawerActivity home = AppHost.next(splash, HomeDrawerActivity.class);

        assertEquals("Sample Fitness Studio", ((TextView) home.findViewById(R.id.txtBusinessName)).getText().toString());
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.bottomMenuPager) != null));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.bottomMenuPager)).getCurrentItem());
        ChatDetailActivity chat = AppHost.next(home, ChatDetailActivity.class);
        assertTrue(AppHost.waitFor(() -> ((TextView) chat.findViewById(R.id.profile_name)).getText().toString().equals("Saturday Bootcamp")));
    }

    /** A tap on a push, as OneSignal hands it to the opened handler. */
    static OSNotificationOpenResult opened(String body, JSONObject data) {
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.action = new OSNotificationAction();
        opened.action.type = OSNotificationAction.ActionType.Opened;
        opened.notification = new OSNotification();
        opened.notification.payload = new OSNotificationPayload();
        opened.notification.payload.body = body;
        opened.notification.payload.additionalData = data;
        return opened;
    }

    /** Home as SplashScreen starts it for an opened push naming the screen. */
    static HomeDrawerActivity pushed(String screen) {
        // Skips the splash screen and gives home the extras it would forward; detail_id 0 and
        // helpstring "none" name no item, so only the screen itself opens. The empty wait lets
        // queued fragment work run before the caller reads the result.
        Intent forwarded = new Intent(RuntimeEnvironment.getApplication(), HomeDrawerActivity.class).putExtra("come_from", 1)
                .putExtra("notification_data", "{\"screen_locator\":{\"screen\":\"" + screen + "\",\"detail_id\":\"0\",\"helpstring\":\"none\"}}");
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, forwarded).setup().get();
        AppHost.waitFor(() -> true);
        return home;
    }

    /**
     * Identifies the screen by the class of the fragment in the drawer frame.
     */
    static Class<?> shown(HomeDrawerActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.drawerFrameLayout).getClass();
    }

    @Test
    public void eachPushedScreenOpensItsScreen() throws Exception {
        AppHost.home().finish();
        // Each row gives the screen name as pushed, the fragment expected in the drawer frame, and
        // the bottom pager page for tab screens, or -1 for drawer screens that have no pager.
        Object[][] routes = {{"classs", ClassesListFragment.class, -1}, {"workshop", WorkshopFragment.class, -1},
                {"packages", PackagesListFragment.class, -1}, {"about", AboutFragment.class, -1},
                {"myschedule", MainBottomMenuFragment.class, 0}, {"chat", MainBottomMenuFragment.class, 1},
                {"billing", MainBottomMenuFragment.class, 2}, {"profile", MainBottomMenuFragment.class, 3}};
        for (Object[] route : routes) {
            HomeDrawerActivity home = pushed((String) route[0]);
            assertEquals((String) route[0], route[1], shown(home));
            if ((int) route[2] >= 0) {
                assertEquals((String) route[0], route[2], ((ViewPager) home.findViewById(R.id.bottomMenuPager)).getCurrentItem());
            }
            // Only the profile page, number 3, shows the edit view; every other pushed screen must
            // hide it.
            assertEquals((String) route[0], (int) route[2] == 3 ? View.VISIBLE : View.GONE, home.findViewById(R.id.txtProfileEdit).getVisibility());
            home.finish();
        }

        // The drawer screen the customer opened last time is no reason to leave the pushed one unopened.
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.loadLeftMenuListview);
        // Waits until the drawer menu has its items and entry 4 is Packages, then opens it, so
        // that screen was the last one the customer used before the push.
        assertTrue(AppHost.waitFor(() -> menu.getAdapter() != null && "Packages".equals(menu.getAdapter().getItem(4))));
        shadowOf(menu).performItemClick(4);
        AppHost.waitFor(() -> true);
        assertEquals(PackagesListFragment.class, shown(home));
        home.finish();
        assertEquals(PackagesListFragment.class, shown(pushed("packages")));
    }

    /** A push naming an item of the screen (helpstring and detail_id) opens that item's details once the list is loaded. */
    @Test
    @SuppressWarnings("unchecked")
    public void pushedItemOpensItsDetails() throws Exception {
        AppHost.home().finish();
        // Class dates are ISO dates taken from today in the Europe/London zone, such as today plus
        // two days for "Pilates Core".
        LocalDate today = LocalDate.now(ZoneId.of("Europe/London"));
        // screen, helpstring, detail_id, the screen the item opens, what it shows as its title.
        Object[][] cases = {
                {"classs", today.plusDays(2).toString(), "9104", ScheduleDetailsActivity.class, R.id.txtScheduleTitle, "Pilates Core"},
                {"workshop", today.plusDays(7).toString(), "9201", ScheduleDetailsActivity.class, R.id.txtScheduleTitle, "Mobility Workshop"},
                {"myschedule", today.plusDays(2).toString(), "9104", ScheduleDetailsActivity.class, R.id.txtScheduleTitle, "Pilates Core"},
                {"myschedule", today.toString(), "9103", ScheduleDetailsActivity.class, R.id.txtScheduleTitle, "Spin Express"},
                {"packages", "Memberships", "303", BillingDetailsActivity.class, R.id.txt_billing_details_package_name, "Title: Gold Unlimited"},
                {"billing", "outstandingSinglePayments", "4201", BillingDetailsActivity.class, R.id.txt_billing_details_package_name, "Title: Personal training - 3 sessions"},
                {"billing", "outstandingRecurringPayments", "4301", BillingDetailsActivity.class, R.id.txt_billing_details_package_name, "Title: Gold Unlimited - next month"},
                {"billing", "activemembership", "9002", BillingDetailsActivity.class, R.id.txt_billing_details_package_name, "Title: Gold Unlimited / Monthly"}};
        // Each case goes from a SplashScreen started by a tap to home and then to the detail
        // activity; its title must match the expected text.
        for (Object[] item : cases) {
            Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("come_from", 1)
                    .putExtra("notification_data", "{\"screen_locator\":{\"bus_id\":\"35864\",\"screen\":\"" + item[0]
                            + "\",\"detail_id\":\"" + item[2] + "\",\"helpstring\":\"" + item[1] + "\"}}");
            HomeDrawerActivity home = AppHost.next(Robolectric.buildActivity(SplashScreen.class, tap).setup().get(), HomeDrawerActivity.class);
            // The row holds the activity class as an Object, hence the unchecked cast that the
            // method's annotation silences.
            Activity details = AppHost.next(home, (Class<? extends Activity>) item[3]);
            TextView title = details.findViewById((int) item[4]);
            // The message names the screen, the id and the title actually shown, so a failing row
            // can be identified.
            assertTrue(item[0] + " " + item[2] + ": " + title.getText(), AppHost.waitFor(() -> item[5].equals(title.getText().toString())));
            // Both activities are finished so the next case starts from a fresh splash screen.
            details.finish();
            home.finish();
        }
    }
}
