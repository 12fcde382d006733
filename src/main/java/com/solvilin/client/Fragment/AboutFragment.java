/*
 * Shows a business profile screen and keeps it usable offline. When online it fetches the details
 * from a web service, renders them and caches the serialized response in SharedPreferences under
 * "aboutDetails". When offline it replays that cached copy. showAboutData fills the contact rows,
 * description and address, and geocodes the address to place a marker on an embedded MapView whose
 * lifecycle the fragment forwards. Parsed data and the map arrive independently: whichever comes
 * second adds the marker. The contact rows, social links and address open the dialer, a mail
 * chooser, a browser or an external map app.
 */
package com.solvilin.client.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.Widgets.CircleImageView;
import com.solvilin.client.activity.FeedbackActivity;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.model.AboutDetails;
import com.solvilin.client.model.AboutDetailsDataItem;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Most fields hold views bound once in initComponents or setToolbarBackground.
 * aboutDetailsDataItem and googleMap are state filled in later by asynchronous callbacks and
 * shared by the click listeners and the map code.
 */
public class AboutFragment extends Fragment {
    /**
     * Opened in onCreateView on the "com.solvilin.client.app" file. Its "aboutDetails" key holds
     * the last response that came back with the success code.
     */
    private SharedPreferences sharedPreferences;
    private UserSavedPreferences userSavedPreferences;
    private View rootView, layoutParent;
    private CircleImageView profile_image;
    private MapView mapView;
    private GoogleMap googleMap;
    private LinearLayout layoutContact, layoutMailid, layoutWebsite, layoutAddressFiled, layoutTwitter, layoutFb, layoutInsta;
    private Toolbar mToolbar;
    private CHelper cHelper;
    private CustomTextView txtInsta, txtFb, txtTwitter, txtBusinessName, txtAbout, txtWebsite, txtEmail, txtAddress, txtContactNo;
    private CustomButton btn_SendFeedback;
    /**
     * Stays null until showAboutData parses a response. While it is null, the contact, mail and
     * website listeners use their fixed fallback values and onMapReady adds no marker.
     */
    private AboutDetailsDataItem aboutDetailsDataItem;
    private LinearLayout layoutProgressLoader;
    private NestedScrollView nestedScrollView;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The URI scheme decides which app handles the view intent, for example an http link opens in
     * a browser. Being static, it needs the caller's Activity rather than this fragment's.
     */
    public static void loadUrl(Activity activity, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // The helpers are built before initComponents because it reads userSavedPreferences for
        // the app switch and may call setCustomAppImages, which uses cHelper.
        cHelper = new CHelper(getActivity());
        sharedPreferences = getActivity().getSharedPreferences("com.solvilin.client.app", getActivity().MODE_PRIVATE);
        userSavedPreferences = new UserSavedPreferences(getActivity());
        initComponents(rootView, savedInstanceState);
        // Both calls look up views in rootView, so they must run after the inflate above.
        setFontAwesome();
        setToolbarBackground();
        // Offline, only the cached copy is shown. If nothing was ever cached, the views keep their
        // inflated state and no request is made.
        if (!cHelper.isConnectingToInternet()) {
            // getBusinessInformation writes this key with the same serialized Response, so
            // showAboutData parses both sources the same way.
            String aboutData = sharedPreferences.getString("aboutDetails", null);
            if (aboutData != null) {
                showAboutData(aboutData);
            }
        } else {
            // Online, the content is hidden and the loader shown. Only showAboutData shows the
            // content again; a failed request only ends the loader.
            layoutParent.setVisibility(View.GONE);
            // getBusinessInformation runs asynchronously. onCreateView returns before its answer
            // arrives, and the map is requested later in onActivityCreated, so either one may be
            // ready first.
            layoutProgressLoader.setVisibility(View.VISIBLE);
            getBusinessInformation();

        }
        return rootView;
    }


    private void initComponents(View rootView, Bundle savedInstanceState) {
        layoutParent = (View) rootView.findViewById(R.id.layoutparent_about);
        layoutProgressLoader = (LinearLayout) rootView.findViewById(R.id.layoutProgressLoader);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.f_about_nested);
        btn_SendFeedback = (CustomButton) rootView.findViewById(R.id.btn_SendFeedback);
        layoutContact = (LinearLayout) rootView.findViewById(R.id.Contact);
        layoutMailid = (LinearLayout) rootView.findViewById(R.id.Mailid);
        layoutWebsite = (LinearLayout) rootView.findViewById(R.id.Website);
        layoutAddressFiled = (LinearLayout) rootView.findViewById(R.id.addressFiled);
        layoutTwitter = (LinearLayout) rootView.findViewById(R.id.ll_twitter);
        layoutFb = (LinearLayout) rootView.findViewById(R.id.ll_ff);
        layoutInsta = (LinearLayout) rootView.findViewById(R.id.ll_Insta);
        txtContactNo = (CustomTextView) rootView.findViewById(R.id.txtContactNumber);
        txtEmail = (CustomTextView) rootView.findViewById(R.id.txtEmail);
        txtWebsite = (CustomTextView) rootView.findViewById(R.id.txtWebsite);
        txtAbout = (CustomTextView) rootView.findViewById(R.id.txtAbout);
        txtAddress = (CustomTextView) rootView.findViewById(R.id.txtAddess);
        txtTwitter = (CustomTextView) rootView.findViewById(R.id.txtTwitter);
        txtFb = (CustomTextView) rootView.findViewById(R.id.txtFB);
        txtInsta = (CustomTextView) rootView.findViewById(R.id.txtInsta);
        txtBusinessName = (CustomTextView) rootView.findViewById(R.id.txtBusinessName);
        // MapView needs its host to forward lifecycle events, starting with onCreate and the saved
        // state; the overrides below forward the rest.
        mapView = (MapView) rootView.findViewById(R.id.mygoogle_map);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        // Until Picasso replaces it in showAboutData, this view shows the placeholder resource
        // scaled to 500 by 500 pixels without filtering and cut into a circle. bringToFront keeps
        // it drawn over its overlapping siblings.
        profile_image = (CircleImageView) rootView.findViewById(R.id.ms_EventImage);
        profile_image.bringToFront();
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.sb_placeholder);
        //creating the RoundedBitmapDrawable object
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), Bitmap.createScaledBitmap(bm, 500,
                500, false));
        drawable.setCircular(true);
        profile_image.setImageDrawable(drawable);

        // The feedback button opens FeedbackActivity and passes no extras.
        btn_SendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendFeedbackActivity = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(sendFeedbackActivity);
            }
        });

        //set custom background images for the switched app
        if (userSavedPreferences.getSwitchingApp().equals(OFSAuth.SWITCH_APP)) {
            // Replaces the screen background with an image file whose path
            // CustomAppSharedPreference stores.
            setCustomAppImages();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The maps library is initialised before map objects are used. A failure here is only
            // logged, and getMapAsync still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is delivered later through the callback. Zoom controls are switched on for the
        // user.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // googleMap stays null until this callback runs. The marker branch of
                // showLocationInMap relies on it, so data that arrived first is marked now.
                googleMap = mMap;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                if (aboutDetailsDataItem != null) {
                    showLocationInMap(aboutDetailsDataItem.getBusiness_address().getAddress(), 1);
                }
            }
        });
    }


    /**
     * This and the next four overrides pass the matching fragment event to mapView so it can save
     * its state, start or stop drawing and release memory.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Shows the diagonal overlay image and uses the decoded image file, passed through
     * cHelper.getRotateDrawable with an angle of 0f, as the background of the R.id.background
     * layout.
     */
    private void setCustomAppImages() {
        RelativeLayout background = (RelativeLayout) rootView.findViewById(R.id.background);

        ImageView showDiagnalImageBottom = (ImageView) rootView.findViewById(R.id.showDiagnalImageBottom);
        showDiagnalImageBottom.setVisibility(View.VISIBLE);

        File fileTopActionBar = new File(new CustomAppSharedPreference(getActivity()).getFilePathTodaySessionBg());
        Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());
        Drawable newDrawable = cHelper.getRotateDrawable(bitmap, 0f);
        background.setBackgroundDrawable(newDrawable);
    }

    /**
     * Gives the six icon TextViews next to the contact and social rows cHelper's icon font.
     */
    public void setFontAwesome() {
        cHelper.fontAwesomeTextView((TextView) rootView.findViewById(R.id.about_Phone));
        cHelper.fontAwesomeTextView((TextView) rootView.findViewById(R.id.aboutMail));
        cHelper.fontAwesomeTextView((TextView) rootView.findViewById(R.id.about_Website));
        cHelper.fontAwesomeTextView((TextView) rootView.findViewById(R.id.about_Facebook));
        cHelper.fontAwesomeTextView((TextView) rootView.findViewById(R.id.about_Instagram));
        cHelper.fontAwesomeTextView((TextView) rootView.findViewById(R.id.about_Twitter));
    }

    public void setToolbarBackground() {
        // Only the two extreme app bar positions act. In between, the last state stays as it was.
        AppBarLayout mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.mAppBarLayout);
        mToolbar = (Toolbar) rootView.findViewById(R.id.my_toolbar);

        //Adding the OffsetChangedListener
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is fully expanded and minus the total scroll range
                // when it is fully collapsed. With a range of 300, an offset of -300 counts as
                // collapsed and an offset of -150 matches neither branch.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    //  Collapsed
                    mToolbar.setVisibility(View.GONE);
                    // While the in-page toolbar is collapsed, the host's action bar titled "About"
                    // takes its place. It is hidden again once the bar is fully expanded.
                    HomeDrawerActivity.showActionbar("About");
                } else if (verticalOffset == 0) {
                    //  Expanded
                    HomeDrawerActivity.hideActionBar("About");

                }
            }
        });
    }

    private void getBusinessInformation() {
        // Posts a form body with the device type, the device id and the biztrainer_id from the
        // saved trainer data. It sends basic authentication and two fixed headers and uses
        // Constants.TIMEOUT_EXCEPTION as the timeout. The response is received as a JsonObject
        // wrapped with its headers.
        Ion.with(AboutFragment.this)
                .load(WebServicesUrlHelper.POST_ABOUT_BUSINESS)
                .setTimeout(Constants.TIMEOUT_EXCEPTION)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("biztrainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                .asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                // A non-null exception covers transport failures such as timeouts. Only a toast is
                // shown and nothing cached is loaded.
                if (e != null) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_LONG).show();
                } else if (result != null) {
                    // Only a 200 response is rendered and cached. 400, 401, 404 and 500 raise an
                    // alert, and any other code shows the general error message.
                    if(result.getHeaders().code() == Constants.CONNECTION_SUCCESS){
                        // The whole Ion Response is serialized, headers included, not just the
                        // body. showAboutData reads the payload through
                        // AboutDetails.getResult().getData().
                        Gson gson = new Gson();
                        showAboutData(gson.toJson(result));
                        // The cache is written after rendering, and commit writes synchronously.
                        // The next offline start therefore replays this exact string.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("aboutDetails", gson.toJson(result));
                        editor.commit();
                    }else if(result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR){
                        // The four alert branches pass the status code to
                        // CustomAlerts.requestMessages, which picks the message.
                        CustomAlerts.requestMessages(getActivity() , result.getHeaders().code());
                    }else if(result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED){
                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                    }else if(result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND){
                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                    }else if(result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON){
                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                    }else {
                        Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_LONG).show();
                    }
                }
                // The loader ends on every answer; only showAboutData reveals the content.
                layoutProgressLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listeners are set again on each start. Each setOnClickListener replaces the earlier
        // listener, so no duplicates build up.
        layoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contactNumber;
                // The fixed number is used both before data is loaded and when the loaded phone is
                // empty, so a tap always reaches onCall with some number.
                if (aboutDetailsDataItem != null) {
                    if (aboutDetailsDataItem.getBusiness_phone().length() > 0) {
                        contactNumber = aboutDetailsDataItem.getBusiness_phone();
                    } else {
                        contactNumber = "+1 555 555 0100";
                    }
                } else {
                    contactNumber = "+1 555 555 0100";
                }
                onCall(contactNumber);
            }
        });
        layoutMailid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contactMail;
                if (aboutDetailsDataItem != null) {
                    // The same rule holds for mail: a missing item or an empty address falls back
                    // to the fixed mailbox. The subject is always "Feedback".
                    if (aboutDetailsDataItem.getBusiness_email().length() > 0) {
                        contactMail = aboutDetailsDataItem.getBusiness_email();
                    } else {
                        contactMail = "contact@business.example";
                    }
                } else {
                    contactMail = "contact@business.example";
                }
                sendMail(contactMail, "Feedback");
            }
        });
        layoutWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contactWebsite;
                if (aboutDetailsDataItem != null) {
                    // The website falls back the same way. The chosen value goes unchanged to
                    // loadUrl, so it needs a scheme to parse as a web link.
                    if (aboutDetailsDataItem.getBusiness_website().length() > 0) {
                        contactWebsite = aboutDetailsDataItem.getBusiness_website();
                    } else {
                        contactWebsite = "http://business.example";
                    }
                } else {
                    contactWebsite = "http://business.example";
                }
                loadUrl(getActivity(), contactWebsite);
            }
        });
        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three social rows open fixed profile links and never use the loaded data.
                loadUrl(getActivity(), "http://twitter.com/examplebusiness");
            }
        });
        layoutFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl(getActivity(), "http://facebook.com/examplebusiness");
            }
        });
        layoutInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl(getActivity(), "http://instagram.com/examplebusiness");
            }
        });

    }

    public void sendMail(String to, String subject) {
        try {
            // The message/rfc822 type limits the chooser to apps that handle mail. Any exception,
            // for example when no activity can start, is only logged.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.setType("message/rfc822");
            startActivity(Intent.createChooser(email, "Select Email Client"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCall(String mobileNo) {
        // Check whether the permission is already granted or not.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        // Without the CALL_PHONE permission the tap only asks for it with request code 123, and no
        // call starts here. A later tap places the call once the permission is granted. With the
        // permission, ACTION_CALL dials the tel: URI directly.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Request the permission.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            //Open call function
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobileNo)));
        }
    }

    /**
     * Parses the serialized Ion response into AboutDetails and fills the views field by field. Any
     * exception ends rendering at that field. Views set before it keep their values, and the
     * content stays hidden if the failure comes before the swap below.
     */
    public void showAboutData(String result) {
        try {
            Gson gson = new Gson();
            AboutDetails aboutDetails = gson.fromJson(result, AboutDetails.class);
            // The item is stored before any view work, so the listeners and onMapReady can use it
            // even if a later step in this method throws.
            aboutDetailsDataItem = aboutDetails.getResult().getData();
            Log.e("AboutFragment", aboutDetailsDataItem.toString());
            txtBusinessName.setText(aboutDetailsDataItem.getBusiness_name());
            // Picasso loads the profile image asynchronously and shows the placeholder meanwhile.
            // Each following contact row is shown only when its value is non-empty.
            Picasso.with(getActivity()).load(aboutDetailsDataItem.getBusiness_profile_image()).placeholder(R.drawable.sb_placeholder).into(profile_image);
            //if statement for empty values
            if (aboutDetailsDataItem.getBusiness_phone().length() > 0) {
                layoutContact.setVisibility(View.VISIBLE);
                txtContactNo.setText(aboutDetailsDataItem.getBusiness_phone());
            } else {
                layoutContact.setVisibility(View.GONE);
            }
            if (aboutDetailsDataItem.getBusiness_email().length() > 0) {
                layoutMailid.setVisibility(View.VISIBLE);
                txtEmail.setText(aboutDetailsDataItem.getBusiness_email());
            } else {
                layoutMailid.setVisibility(View.GONE);
            }
            if (aboutDetailsDataItem.getBusiness_website().length() > 0) {
                layoutWebsite.setVisibility(View.VISIBLE);
                //display the website without the http:// prefix
                txtWebsite.setText(aboutDetailsDataItem.getBusiness_website().replace("http://", ""));
            } else {
                layoutWebsite.setVisibility(View.GONE);
            }
            // Only the first 10 characters, the length of "About Us: ", are made bold. A null
            // description is shown as the text "null".
            SpannableString spannableString = new SpannableString("About Us: " + aboutDetailsDataItem.getBusiness_description());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, "About Us: ".length(), 0);
            txtAbout.setText(spannableString);
            // The address is shown with a leading space and then geocoded for the embedded map. If
            // googleMap is still null, the exception stays inside showLocationInMap's own catch,
            // so the content swap below still runs.
            txtAddress.setText(" " + aboutDetailsDataItem.getBusiness_address().getAddress());
            //geo coding to find lat long values of the specified place location
            showLocationInMap(aboutDetailsDataItem.getBusiness_address().getAddress(), 1);

            // The loader is hidden and the content shown only here. On the online path this
            // happens only after a successful parse.
            if (layoutProgressLoader.getVisibility() == View.VISIBLE) {
                layoutProgressLoader.setVisibility(View.GONE);
            }
            if (layoutParent.getVisibility() == View.GONE) {
                layoutParent.setVisibility(View.VISIBLE);
            }
            // The listener is attached only after a successful render. It opens the same address
            // in an external map app instead of the embedded map.
            txtAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLocationInMap(aboutDetailsDataItem.getBusiness_address().getAddress(), 2);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Type 2 hands the location to an external app and any other type places a marker on the
     * embedded map. Failures are only logged, including geocoding I/O errors and a map that is not
     * ready yet.
     */
    public void showLocationInMap(String address, int type) {
        try {
            Geocoder geocoderFromLocName = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses;
            // The Geocoder call blocks the calling thread and asks for at most one match. With no
            // match nothing happens.
            addresses = geocoderFromLocName.getFromLocationName(address, 1);
            if (addresses.size() > 0) {
                double latitude = addresses.get(0).getLatitude();
                double longitude = addresses.get(0).getLongitude();
                Log.d("latlong", latitude + "," + longitude);

                //type 2 opens the location in an external map app, otherwise a marker is shown on the embedded map
                if (type == 2) {
                    // Building the URI, for example latitude 40.5, longitude -3.2 and address
                    // "Main St 1" give "geo:40.5,-3.2?q=40.5,-3.2(Main%20St%201)". The label in
                    // brackets is the encoded address.
                    String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")";
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // The app is checked with resolveActivity before starting it, so a device with
                    // no map app gets a toast instead.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Map application not found in this device", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Creating a LatLng object for the business location
                    LatLng businessLocation = new LatLng(latitude, longitude);
                    // Showing the business location in Google Map
                    googleMap.addMarker(new MarkerOptions().position(businessLocation).title(address));
                    // Zoom in the Google Map
                    CameraUpdate cameraUpdate;
                    // number indicates zoom scale
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(businessLocation, 14.0f);
                    // A marker is added at zoom level 14 and the camera moves there with
                    // animation. Each call adds a new marker and leaves earlier ones in place, so
                    // a render followed by onMapReady puts two markers on the same spot.
                    googleMap.animateCamera(cameraUpdate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
