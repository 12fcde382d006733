package com.solvilin.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvilin.backend.Backend;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.LoginActivity;
import com.solvilin.client.activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for runs and tests: the backend stand-in, the looper, screen changes. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the backend stand-in once and gives it back with its seed data restored. */
    public static Backend backend() throws IOException {
        Backend backend = Backend.start(0);
        backend.reset();
        // The application of the first test is made before the setting exists.
        OFSAuth.DOMAINNAME = backend.baseUrl();
        return backend;
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 30 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits until the activity starts another one and brings that one up, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        // Intents without a component are the system's own screens, such as a permission request.
        if (!waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + started[0].getComponent());
        }
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /**
     * Launches the launcher screen as a user would on a first start: allows the storage request
     * and follows the app to the Login screen. With a folder, saves a PNG of each screen there.
     */
    public static LoginActivity startToLogin(File shots) throws IOException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> true);
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (shots != null) {
            screenshot(splash, new File(shots, "1-splash.png"));
        }
        shadowOf(splash.getApplication()).grantPermissions(permission);
        splash.onRequestPermissionsResult(125, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        LoginActivity login = next(splash, LoginActivity.class);
        ImageView top = login.findViewById(R.id.imgLoginScreenTopBG);
        waitFor(() -> top.getDrawable() != null);
        if (shots != null) {
            screenshot(login, new File(shots, "2-login.png"));
        }
        return login;
    }

    /** Logs in through the Login screen, as a customer would, and returns the home screen. */
    public static HomeDrawerActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.l_edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.l_btn_sign_in).performClick();
        return next(login, HomeDrawerActivity.class);
    }

    /** A first start (which sets up the custom app's business), then the seed customer's login. */
    public static HomeDrawerActivity home() throws IOException {
        startToLogin(null);
        return login("alex@member.example", "workout1");
    }

    /** Taps the item of the drawer's left menu with this title. */
    public static void drawer(HomeDrawerActivity home, String title) {
        ListView menu = home.findViewById(R.id.loadLeftMenuListview);
        if (!waitFor(() -> menu.getAdapter() != null && position(menu, title) >= 0)) {
            throw new AssertionError("no drawer item " + title);
        }
        int position = position(menu, title);
        menu.performItemClick(menu.getChildAt(position), position, position);
        waitFor(() -> true);
    }

    private static int position(ListView menu, String title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(menu.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves a PNG of what the activity's window shows. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
