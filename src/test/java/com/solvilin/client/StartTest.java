package com.solvilin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.LoginActivity;
import com.solvilin.client.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Backend backend;

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each test starts from the backend's seed data.
        backend = AppHost.backend();
    }

    private static SplashScreen splash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // With a condition that is always true, waitFor idles the main looper once for 100 ms,
        // which lets the screen's posted work run.
        AppHost.waitFor(() -> true);
        return splash;
    }

    /**
     * Grants the permission on the shadow application only for PERMISSION_GRANTED, so later checks
     * by the screen match the answer; 125 is passed as the request code.
     */
    private static void answerStorageRequest(SplashScreen splash, int answer) {
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        }
        splash.onRequestPermissionsResult(125, new String[]{STORAGE}, new int[]{answer});
    }

    @Test
    public void splashReachesLoginWithImagesThenSeedLoginReachesHomeTabs() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        assertNotNull(((android.widget.ImageView) login.findViewById(R.id.imgLoginScreenTopBG)).getDrawable());
        // The bottom image is a view background, not an ImageView drawable, so the test polls
        // until it is set.
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.imgLoginScreenBotomBG).getBackground() != null));

        ((android.widget.EditText) login.findViewById(R.id.l_edt_email)).setText("alex@member.example");
        ((android.widget.EditText) login.findViewById(R.id.edt_password)).setText("workout1");
        login.findViewById(R.id.l_btn_sign_in).performClick();
        HomeDrawerActivity home = AppHost.next(login, HomeDrawerActivity.class);

        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.bottomMenuPager) != null));
        // The home pager must hold four bottom tabs.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.bottomMenuPager)).getAdapter().getCount());
    }

    @Test
    public void cancelledOrRefusedStorageRequestShowsTheErrorAndATapAsksAgain() throws Exception {
        SplashScreen splash = splash();
        View error = splash.findViewById(R.id.layoutErrorMsg);
        // A cancelled request answers with no results.
        splash.onRequestPermissionsResult(125, new String[0], new int[0]);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The last request is kept so the test can show that a refusal alone asks nothing new: it
        // must stay the same object until the error is tapped.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        answerStorageRequest(splash, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertEquals("We need your permission for storing local data.", AppHost.text(splash, R.id.txtErrorMsg));

        error.performClick();
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        answerStorageRequest(splash, PackageManager.PERMISSION_GRANTED);
        AppHost.next(splash, LoginActivity.class);
    }

    @Test
    public void failedSettingsOrImageShowsTheErrorAndATapStartsAgainUpToLogin() throws Exception {
        // Until replaced, every settings request gets HTTP 500, so the splash screen shows its
        // error.
        backend.on("business/settings", request -> new Backend.Reply(500, new JsonObject()));
        SplashScreen splash = splash();
        answerStorageRequest(splash, PackageManager.PERMISSION_GRANTED);
        View error = splash.findViewById(R.id.layoutErrorMsg);
        assertTrue(AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE));

        // New settings whose splash image, then whose drawer image, is at an address with no image.
        for (String broken : new String[]{"splash_screen", "drawer_background_screen"}) {
            backend.on("business/settings", request -> {
                // deepCopy leaves the seeded business record unchanged while the image addresses
                // and updated_on are overwritten.
                JsonObject settings = backend.find("businesses", "biztrainer_id", "35864").getAsJsonObject("settings").deepCopy();
                for (String image : new String[]{"splash_screen", "drawer_background_screen", "top_action_bar", "today_session_top", "login_screen_top", "bottom", "registration", "top"}) {
                    settings.addProperty(image, Backend.imageUrl(request, "35864_" + image));
                }
                settings.addProperty(broken, request.baseUrl + "api/rest/no-image");
                // updated_on takes the broken key's name, so each pass serves a value that differs
                // from the seed and from the previous pass.
                settings.addProperty("updated_on", broken);
                return Backend.ok(settings);
            });
            error.performClick();
            // The tap hides the error at once, and the error must come back after the broken image
            // fails.
            assertEquals(View.GONE, error.getVisibility());
            assertTrue(broken, AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE));
        }

        // The seed data is restored, and after that a tap must lead all the way to Login.
        backend.reset();
        error.performClick();
        AppHost.next(splash, LoginActivity.class);
    }

    @Test
    public void savedCustomerStartingOfflineGoesHomeOnATapOnceOnline() throws Exception {
        // A full first start and login leave a saved customer for the next splash screen.
        AppHost.home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the new splash screen shows its error right away; the saved
        // NetworkInfo is put back before the tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = splash();
        View error = splash.findViewById(R.id.layoutErrorMsg);
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        error.performClick();
        AppHost.next(splash, HomeDrawerActivity.class);
    }

    @Test
    public void imagesLeftByAnInterruptedStartAreDownloadedOnTheNextStart() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        CustomAppSharedPreference files = new CustomAppSharedPreference(login);
        // As if the app had been stopped after the splash image of a new asset set.
        files.setFileCount(0);
        // The drawer image is removed so the next start has to download it again; the assert fails
        // if the file was never written.
        File drawer = new File(files.getFilePathDrawerBg());
        assertTrue(drawer.delete());

        // No storage answer is given here, because the permission granted during the first start
        // is still granted.
        AppHost.next(splash(), LoginActivity.class);
        assertTrue(drawer.exists());
    }
}
