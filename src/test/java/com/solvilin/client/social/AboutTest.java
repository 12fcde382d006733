/*
 * Tests for the About drawer screen: business details, the map marker, the call, mail, web and map
 * intents, a failed load and the saved copy used offline. A Robolectric shadow replaces
 * Geocoder.getFromLocationName and looks addresses up in the backend's businesses data, so the
 * marker position comes from that data. The shadow reads the static backend field, so @Before must
 * set it before any screen geocodes. The about helper opens the screen from the drawer and waits
 * for the business name, and markers waits for the map and reads its markers.
 */
package com.solvilin.client.social;

import static com.solvilin.client.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.R;
import com.solvilin.client.activity.FeedbackActivity;
import com.solvilin.client.activity.HomeDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AboutTest.PlacesGeocoder.class)
public class AboutTest {

    /**
     * Static so the shadow class, which Robolectric builds itself, can reach the backend the
     * current test set up.
     */
    private static Backend backend;

    /** The device's geocoder: it knows where the stand-in's businesses are. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (JsonElement business : backend.data().getAsJsonArray("businesses")) {
                JsonObject address = business.getAsJsonObject().getAsJsonObject("business_address");
                if (address.get("address").getAsString().equals(name)) {
                    Address place = new Address(Locale.UK);
                    place.setLatitude(address.get("latituide").getAsDouble());
                    place.setLongitude(address.get("longituide").getAsDouble());
                    found.add(place);
                }
            }
            return found;
        }
    }

    @Before
    public void backend() throws Exception {
        backend = AppHost.backend();
    }

    /**
     * Captures the map from the getMapAsync callback in a one-element array and waits until the
     * callback has run before reading its markers.
     */
    private static List<MarkerOptions> markers(View about) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) about.findViewById(R.id.mygoogle_map)).getMapAsync(ready -> map[0] = ready);
        AppHost.waitFor(() -> map[0] != null);
        return map[0].getMarkers();
    }

    private static View about(HomeDrawerActivity home) {
        AppHost.drawer(home, "About");
        View[] view = new View[1];
        // Waits until the fragment tagged "About" has a view and its business name is filled,
        // which shows the business info has been applied.
        assertTrue(AppHost.waitFor(() -> (view[0] = home.getSupportFragmentManager().findFragmentByTag("About").getView()) != null
                && text(view[0], R.id.txtBusinessName).length() > 0));
        return view[0];
    }

    @Test
    public void aboutShowsTheBusinessWithAMarkerAndOpensCallMailWebMapAndFeedback() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        View about = about(home);
        assertEquals("Sample Fitness Studio", text(about, R.id.txtBusinessName));
        assertEquals("+44 20 7946 0018", text(about, R.id.txtContactNumber));
        assertEquals("hello@studio.example", text(about, R.id.txtEmail));
        assertEquals("https://studio.example", text(about, R.id.txtWebsite));
        assertEquals("About Us: A friendly studio for classes, workshops and personal sessions.", text(about, R.id.txtAbout));
        // The address text starts with a space, and the assertion keeps it.
        assertEquals(" 12 High Street, London N1 9GU, United Kingdom", text(about, R.id.txtAddess));
        List<MarkerOptions> markers = markers(about);
        assertEquals(1, markers.size());
        // These coordinates come from the geocoder shadow, so the marker sits where the backend
        // data puts the business address.
        assertEquals(51.5362, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-0.1034, markers.get(0).getPosition().longitude, 1e-9);

        // Granted first so the Contact click can start ACTION_CALL at once.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.Contact).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+44 20 7946 0018", call.getDataString());
        about.findViewById(R.id.Mailid).performClick();
        // The mail action is wrapped in a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("hello@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        about.findViewById(R.id.Website).performClick();
        assertEquals("https://studio.example", shadowOf(home).getNextStartedActivity().getDataString());

        about.findViewById(R.id.txtAddess).performClick();
        // No installed activity handles geo URIs yet, so the address click only shows this toast.
        assertEquals("Map application not found in this device", AppHost.lastToast());
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // After a maps activity with a geo VIEW filter is registered, the same click starts a geo
        // URI with the coordinates and the URL-encoded address label.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(maps, geo);
        about.findViewById(R.id.txtAddess).performClick();
        assertEquals("geo:51.5362,-0.1034?q=51.5362,-0.1034(12%20High%20Street%2C%20London%20N1%209GU%2C%20United%20Kingdom)",
                shadowOf(home).getNextStartedActivity().getDataString());

        about.findViewById(R.id.btn_SendFeedback).performClick();
        AppHost.next(home, FeedbackActivity.class);
    }

    @Test
    public void aboutThatFailsToLoadEndsTheLoaderWithAMessage() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        // A status that has no alert of its own.
        backend.on("business/businessinfo", request -> new Backend.Reply(503, new JsonObject()));
        // Clears earlier toasts so lastToast can only return one raised by this load.
        ShadowToast.reset();
        AppHost.drawer(home, "About");
        View about = home.getSupportFragmentManager().findFragmentByTag("About").getView();
        assertTrue(AppHost.waitFor(() -> "Something went wrong. Please try again.".equals(AppHost.lastToast())));
        // The failed load must also hide the progress loader.
        assertEquals(View.GONE, about.findViewById(R.id.layoutProgressLoader).getVisibility());
    }

    @Test
    public void aboutOpenedOfflineShowsTheSavedBusinessWithItsMarker() throws Exception {
        HomeDrawerActivity home = AppHost.home();
        about(home);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cutting the network after one online load, then leaving for the Dashboard and coming
        // back, makes About show the answer it saved, still with one marker.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.drawer(home, "Dashboard");
        // Offline the saved answer is shown at once, before the map is ready.
        View about = about(home);
        assertEquals("Sample Fitness Studio", text(about, R.id.txtBusinessName));
        assertEquals(1, markers(about).size());
    }
}
