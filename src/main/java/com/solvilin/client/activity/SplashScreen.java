/*
 * Decides at launch where the user goes next and, for the custom app, fetches its settings and
 * caches its branding images before routing. onCreate first builds CHelper and fills the OFSAuth
 * statics that every request reads, then takes one of two paths: a notification launch routes at
 * once on the saved user and business data, while a normal launch wires the views and calls
 * redirectFunctionality. That method either fetches business information and custom app settings,
 * shows the retryable error layout when offline, or goes through switchApps and the storage
 * permission request. The settings response decides whether eight images are downloaded again in a
 * fixed chain whose last step writes a file count of 5, after which initializeCustomApp routes to
 * the home drawer or login after a short delay. Saved settings, file paths and that count in
 * CustomAppSharedPreference carry the cache from one launch to the next.
 */
package com.solvilin.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationData;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.Settings;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.Widgets.Utilty;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.NullUtility;
import com.solvilin.client.utility.PermissionCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.solvilin.client.Helper.OFSAuth.*;

public class SplashScreen extends AppCompatActivity {
    /**
     * The loader and the error layout are toggled as a pair, one visible and one gone. These view
     * fields are set only by initComponents, which the notification path never calls.
     */
    private LinearLayout layoutProgressLoader, layoutErrorMsg;
    private ProgressBar progressBar;
    private CustomTextView txtErrorMsg;
    /**
     * Holds the logged-in user, the selected trainer, the menu items and the request-session flag
     * that later screens read.
     */
    private UserSavedPreferences userSavedPreferences;
    /**
     * Holds the custom app settings, including updated_on, the changed status, each stored image
     * path and the file count that marks a finished download chain.
     */
    private CustomAppSharedPreference customAppSharedPreference;
    /**
     * Created in initializePicassoAuth before either launch path runs, because both use it: the
     * notification path sets a flag through it and the normal path checks connectivity and stores
     * images with it.
     */
    private CHelper cHelper;
    /**
     * Delay in milliseconds that initializeGenericApp and initializeCustomApp wait before routing,
     * so the splash stays on screen for at least this long.
     */
    private int splashTime = 800;
    private ImageView img_SplashScreenBG;

    /**
     * Private preference file that getBusinessInformation fills with the serialized business
     * details and the business time zone.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Builds the helpers, then branches on the come_from extra. A missing extra reads as 0 and
     * takes the normal launch path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sharedPreferences = getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE);
        userSavedPreferences = new UserSavedPreferences(this);
        customAppSharedPreference = new CustomAppSharedPreference(this);

        // Must run before the branch below, since both paths dereference cHelper.
        initializePicassoAuth();

        if (getIntent().getIntExtra("come_from", 0) == Constants.COME_VIA_NOTIFICATION) {
            // The notification path skips the normal launch setup, so the OFSAuth statics are
            // filled here; the custom app trainer id and name used below come from them.
            initializeOFSAuthData();
            if (userSavedPreferences.getUserData() != null) {
                // A non-empty customer id counts as logged in; saved user data with an empty id is
                // sent to login just as missing data is.
                if (userSavedPreferences.getUserData().getCustomer_id().length() > 0) {
                    String notificationData = getIntent().getStringExtra("notification_data");
                    if (notificationData != null) {
                        Gson gson = new Gson();
                        // The payload is parsed and serialized again, so HomeDrawerActivity
                        // receives it in the shape Gson writes for MyNotificationData.
                        MyNotificationData myNotificationData = gson.fromJson(notificationData, MyNotificationData.class);
                        // A stored business list leads straight into the home drawer for the
                        // custom trainer; without one the user is sent to business selection
                        // instead.
                        if (userSavedPreferences.getUserBusinessList() != null) {
                            try {
                                // The flag is written before the home drawer starts, so that
                                // activity can find it already set when it opens.
                                cHelper.updateBooleanData("notification_data_flag", true);
                                Intent intent = new Intent(SplashScreen.this, HomeDrawerActivity.class);
                                intent.putExtra("notification_data", gson.toJson(myNotificationData));
                                intent.putExtra("come_from", Constants.COME_VIA_NOTIFICATION);
                                intent.putExtra("biztrainer_id", CUSTOM_APP_TRAINER_ID);
                                intent.putExtra("business_name", CUSTOM_APP_TRAINER_NAME);
                                intent.putExtra("business_profile_image", "");
                                // This local shadows the field and saves the same trainer data
                                // that redirectFunctionality saves on a normal launch.
                                UserSavedPreferences userSavedPreferences = new UserSavedPreferences(SplashScreen.this);
                                BussinessList business = new BussinessList();
                                business.setBiztrainer_id(CUSTOM_APP_TRAINER_ID);
                                business.setBusiness_name(CUSTOM_APP_TRAINER_NAME);
                                userSavedPreferences.saveTrainerData(business);
                                intent.putExtra("trainerID", CUSTOM_APP_TRAINER_ID);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while building or starting the home drawer intent
                                // falls back to business selection, so the splash never stays open
                                // on this path.
                                goToDashBoard();
                            }
                        } else {
                            goToDashBoard();
                        }
                    } else {
                        goToDashBoard();
                    }
                } else {
                    goToLoginScreen();
                }
            } else {
                goToLoginScreen();
            }
        } else {
            // The views must be found before the splash image and the progress bar tint below use
            // them.
            initComponents();
            try {
                // A null stored path makes the File constructor throw a NullPointerException,
                // which the catch absorbs, so a launch with no cached splash simply keeps the
                // layout's own background.
                File file = new File(customAppSharedPreference.getFilePathSplashScreen());
                if (file != null) {
                    if (file.exists()) {
                        // decodeFile returns null for a file it cannot decode, and setting a null
                        // bitmap leaves the image view empty.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        img_SplashScreenBG.setImageBitmap(bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must run before redirectFunctionality, because every request reads these statics for
            // its URL base, headers and body.
            initializeOFSAuthData();
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            redirectFunctionality();
            // Only registers the retry handler here; the error layout itself becomes visible later
            // through showErrorLayout or an offline check.
            showErrorLayoutFunctionality();
        }
    }

    /**
     * Tapping the error layout starts the setup again through redirectFunctionality only when a
     * connection exists. Otherwise the error stays visible.
     */
    private void showErrorLayoutFunctionality() {
        // Each tap checks connectivity anew, so the user can retry as many times as needed once
        // the connection returns.
        try {
            layoutErrorMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cHelper.isConnectingToInternet()) {
                        layoutErrorMsg.setVisibility(View.GONE);
                        layoutProgressLoader.setVisibility(View.VISIBLE);
                        redirectFunctionality();
                    } else {
                        layoutProgressLoader.setVisibility(View.GONE);
                        layoutErrorMsg.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error layout with this message in place of the loader, so the user's tap retries.
     */
    private void showErrorLayout(String message) {
        txtErrorMsg.setText(message);
        layoutProgressLoader.setVisibility(View.GONE);
        layoutErrorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Three outcomes: saved user data with a connection fires the business information and custom
     * app settings requests together, with no order between their callbacks; saved user data
     * without a connection shows the error layout; no saved user data goes through switchApps.
     */
    private void redirectFunctionality() {
        try {
            if (!NullUtility.isNull(userSavedPreferences.getUserData())) {
                if (cHelper.isConnectingToInternet()) {
                    layoutErrorMsg.setVisibility(View.GONE);
                    BussinessList business = new BussinessList();
                    business.setBiztrainer_id(CUSTOM_APP_TRAINER_ID);
                    business.setBusiness_name(CUSTOM_APP_TRAINER_NAME);
                    // Must be saved before getBusinessInformation runs, because that request reads
                    // the trainer id back from saved trainer data rather than from its argument.
                    userSavedPreferences.saveTrainerData(business);
                    getBusinessInformation(business);
                    // On this path the settings are fetched without the storage permission check
                    // that switchApps performs.
                    getCustomAppInformation();
                } else {
                    layoutProgressLoader.setVisibility(View.GONE);
                    layoutErrorMsg.setVisibility(View.VISIBLE);
                }
            } else {
                switchApps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A view whose type does not match its cast throws a ClassCastException, which is caught here,
     * leaving that field and any field after it null.
     */
    private void initComponents() {
        try {
            layoutProgressLoader = (LinearLayout) findViewById(R.id.layoutProgressLoader);
            layoutErrorMsg = (LinearLayout) findViewById(R.id.layoutErrorMsg);
            txtErrorMsg = (CustomTextView) findViewById(R.id.txtErrorMsg);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            img_SplashScreenBG = (ImageView) findViewById(R.id.img_SplashScreenBG);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the app mode and then branches on the value read back, so the Generic branch runs
     * only when getSwitchingApp returns "Generic".
     */
    private void switchApps() {
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        try {
            // "Custom" for a business-specific custom app, "Generic" for the generic app.
            String switchApp = "Custom";
            userSavedPreferences.setSwitchingApp(switchApp);
            if (userSavedPreferences.getSwitchingApp().equals("Generic")) {
                initializeGenericApp();
            } else {
                PermissionCheck permissionCheck = new PermissionCheck(SplashScreen.this);
                // Without write permission the request is shown and the flow continues in
                // onRequestPermissionsResult; with it the settings are fetched at once.
                if (!permissionCheck.checkPermissionForExternalStorage()) {
                    Utilty.checkWritePermission(this);
                } else {
                    getCustomAppInformation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the custom app flow once write permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == Utilty.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // With settings already stored, the downloads start from them directly, without asking
            // the server whether updated_on changed; with none stored, the settings are fetched
            // first.
            if (!NullUtility.isNull(customAppSharedPreference.getSettingDetailsData())) {
                DownloadAssetsFromServer();
            } else {
                getCustomAppInformation();
            }
        } else {
            // A denial, a cancelled request (no results) or any other request code shows the error
            // layout, whose tap asks for the permission again, and explains why with a toast.
            showErrorLayout("We need your permission for storing local data.");
            Toast.makeText(this, "We need your permission for storing local data.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callers reach this only after settings are stored; the chain always starts from the splash
     * image URL in those settings.
     */
    private void DownloadAssetsFromServer() {
        if (customAppSharedPreference.getChangedStatus()) {
            downloadSplashScreen(customAppSharedPreference.getSettingDetailsData().getSplash_screen());
        } else {
            downloadSplashScreen(customAppSharedPreference.getSettingDetailsData().getSplash_screen());
        }
    }

    /**
     * CHelper is bound to the application context rather than to this activity.
     */
    private void initializePicassoAuth() {
        cHelper = new CHelper(getApplicationContext());
    }

    /**
     * Sets the shared values in OFSAuth used for each request's URL base, headers, body parameters
     * and the custom app's trainer.
     */
    private void initializeOFSAuthData() {
        // DOMAINNAME comes from the solvilin.domain system property, with a built-in default when
        // the property is not set. The other values are fixed, and CUSTOM_APP_TRAINER_ID is the
        // trainer whose settings and business information this app requests.
        try {
            DOMAINNAME = System.getProperty("solvilin.domain", "https://www.fitnessbooking.example/");
            BASICAUTH_USERNAME = "";
            BASICAUTH_PASSWORD = "";
            HEADER_OFSAUTH_KEY = "OFS_auth_key";
            HEADER_OFSAUTH_VALUE = "YOUR_AUTH_KEY";
            HEADER_CONTENTTYPE_KEY = "Content-Type";
            HEADER_CONTENTTYPE_VALUE= "application/x-www-form-urlencoded";
            SWITCH_APP = "Custom";
            DEVICE_TYPE_KEY = "device_type_key";
            DEVICE_TYPE_VALUE = "and";
            DEVICE_UNIQUE_KEY = "business_unique_key";
            DEVICE_UNIQUE_VALUES = "YOUR_BUSINESS_UNIQUE_KEY";
            CUSTOM_APP_TRAINER_ID = "35864";
            CUSTOM_APP_TRAINER_NAME = "Sample Fitness Studio";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the routing to the current thread's looper after splashTime: a non-empty customer id
     * goes to the home drawer, otherwise to login.
     */
    private void initializeGenericApp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (userSavedPreferences.getUserData() != null) {
                    if (userSavedPreferences.getUserData().getCustomer_id().length() > 0) {
                        goToHomeDrawer();
                    } else {
                        goToLoginScreen();
                    }
                } else {
                    goToLoginScreen();
                }

            }
        }, splashTime);
    }

    /**
     * Same routing as initializeGenericApp, posted after splashTime. It is reached when the splash
     * cache is already complete or when the last image download succeeds.
     */
    private void initializeCustomApp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (userSavedPreferences.getUserData() != null) {
                    if (userSavedPreferences.getUserData().getCustomer_id().length() > 0) {
                        goToHomeDrawer();
                    } else {
                        goToLoginScreen();
                    }
                } else {
                    goToLoginScreen();
                }
            }
        }, splashTime);
    }

    /**
     * finish removes the splash from the back stack, so pressing back on the login screen does not
     * return here.
     */
    private void goToLoginScreen() {
        try {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens business selection for the saved customer id and closes the splash.
     */
    private void goToDashBoard() {
        try {
            Intent intent = new Intent(getApplicationContext(), SelectBusinessActivity.class);
            intent.putExtra("client_id", userSavedPreferences.getUserData().getCustomer_id());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the home drawer for the saved customer id and closes the splash.
     */
    private void goToHomeDrawer() {
        try {
            Intent intent = new Intent(getApplicationContext(), HomeDrawerActivity.class);
            intent.putExtra("client_id", userSavedPreferences.getUserData().getCustomer_id());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the businesses linked to the saved customer id, shows the loader while the request
     * runs and hides it when the callback ends.
     */
    private void getBusinessList() {
        try {
            layoutProgressLoader.setVisibility(View.VISIBLE);

            Ion.with(this)
                    .load(WebServicesUrlHelper.POST_BUSINESS_LIST)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .addHeader(HEADER_CONTENTTYPE_KEY, HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(DEVICE_TYPE_KEY, DEVICE_TYPE_VALUE)
                    .setBodyParameter(DEVICE_UNIQUE_KEY, DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())//client Id is here
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            final ArrayList<BussinessList> mBusinessList;
                            Gson gson = new Gson();
                            if (e != null) {
                                layoutErrorMsg.setVisibility(View.VISIBLE);
                                txtErrorMsg.setText("Bad network connection.");
                            } else if (result != null) {
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    try {
                                        // The TypeToken carries the generic element type, so Gson
                                        // builds a list of BussinessList rather than of untyped
                                        // maps.
                                        mBusinessList = gson.fromJson(result.getResult().get("data").toString(), new TypeToken<ArrayList<BussinessList>>() {
                                        }.getType());
                                        // The raw data array is saved before the success flag is
                                        // read, so it is stored even when success is false.
                                        userSavedPreferences.saveUserBusinessList(result.getResult().get("data").toString());

                                        if (result.getResult().get("success").getAsBoolean()) {
                                            // The first business in the list becomes the saved
                                            // trainer; an empty list sends the user to
                                            // GenericSignUpActivity instead.
                                            if (mBusinessList.size() != 0) {
                                                //as soon as value goes, save it in preferences manager
                                                userSavedPreferences.saveTrainerData(mBusinessList.get(0));

                                                getBusinessInformation(mBusinessList.get(0));
                                            } else {
                                                Intent intent = new Intent(SplashScreen.this, GenericSignUpActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    } catch (JsonSyntaxException ex) {
                                    }
                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                    // These four status codes each show the alert that
                                    // CustomAlerts picks for the code; any other status only hides
                                    // the loader.
                                    CustomAlerts.requestMessages(SplashScreen.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                    CustomAlerts.requestMessages(SplashScreen.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                    CustomAlerts.requestMessages(SplashScreen.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                    CustomAlerts.requestMessages(SplashScreen.this, result.getHeaders().code());
                                }
                            }
                            // Runs after every branch of the callback, including the error branch,
                            // so the loader never stays visible once a response or failure
                            // arrives.
                            layoutProgressLoader.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the left menu from the business's tab list and caches the business details and time
     * zone. A network failure clears the trainer id taken from business information, and a status
     * other than 200 changes nothing.
     */
    private void getBusinessInformation(BussinessList business) {
        try {
            // Filled inside the callback, so it is final and starts empty for each call.
            final List<String> mStrinLeftMenuArray = new ArrayList<>();

            Ion.with(this)
                    .load(WebServicesUrlHelper.POST_ABOUT_BUSINESS)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .setBodyParameter(DEVICE_TYPE_KEY, DEVICE_TYPE_VALUE)
                    .setBodyParameter(DEVICE_UNIQUE_KEY, DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("biztrainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            if (e != null) {
                                e.printStackTrace();
                                userSavedPreferences.setTrainerIDFromBusinessInfo("");
                            } else if (result != null) {
                                Gson gson = new Gson();
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    try {


                                        // Menu order: "Dashboard" first, each non-empty tab in
                                        // server order, "About" last. For tabs ["Classes", "",
                                        // "Request Booking"] the saved menu is [Dashboard,
                                        // Classes, Request Booking, About] and the request-session
                                        // flag is set.
                                        if (result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").isJsonArray()) {
                                            mStrinLeftMenuArray.add("Dashboard");
                                            for (int i = 0; i < result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().size(); i++) {
                                                // getAsString is called before the null check, so a
                                                // JSON null entry throws and the catch below builds
                                                // the default menu.
                                                if (NullUtility.isNull(result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString())) {

                                                } else {
                                                    if (result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString().equals("")) {

                                                    } else {
                                                        mStrinLeftMenuArray.add(result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString());
                                                    }
                                                }
                                                // The flag is only ever set to true here, never
                                                // cleared, so a value saved on an earlier launch
                                                // stays true.
                                                if (result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString().equals("Request Booking")) {
                                                    userSavedPreferences.setIsRequestSessionShow(true);
                                                }
                                            }
                                        }

                                        // A missing or non-string business_timezone throws before
                                        // commit, so neither key is written and the catch builds
                                        // the default menu.
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // The response body is serialized under "result" in
                                        // "businessDetails", in the same preference file that holds
                                        // the business time zone.
                                        editor.putString("businessDetails", gson.toJson(Collections.singletonMap("result", result.getResult())));
                                        editor.putString("app_time_zone", result.getResult().get("data").getAsJsonObject().get("business_timezone").getAsString());
                                        editor.commit();

                                        mStrinLeftMenuArray.add("About");

                                        userSavedPreferences.saveTrainerMenuItems(JsonParser.toJSONString(mStrinLeftMenuArray));
                                        // Written only when the whole response was read; the
                                        // fallback path below leaves the previous value in place.
                                        userSavedPreferences.setTrainerIDFromBusinessInfo(userSavedPreferences.getTrainerData().getBiztrainer_id());

                                    } catch (Exception ex) {
                                        ex.printStackTrace();

                                        // Clears any entries added before the failure, so the
                                        // default menu is never mixed with partial server tabs.
                                        mStrinLeftMenuArray.clear();

                                        mStrinLeftMenuArray.add("Dashboard");
                                        // The default menu shows every tab, and the
                                        // request-session flag is set to match its "Request
                                        // Booking" entry.
                                        mStrinLeftMenuArray.add("Classes");
                                        mStrinLeftMenuArray.add("Workshops");
                                        mStrinLeftMenuArray.add("Request Booking");
                                        mStrinLeftMenuArray.add("Packages");
                                        mStrinLeftMenuArray.add("About");

                                        userSavedPreferences.saveTrainerMenuItems(JsonParser.toJSONString(mStrinLeftMenuArray));
                                        userSavedPreferences.setIsRequestSessionShow(true);


                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the custom app settings of CUSTOM_APP_TRAINER_ID and starts the asset
     * downloads from the response.
     */
    private void getCustomAppInformation() {
        try {
            Ion.with(this)
                    .load(WebServicesUrlHelper.POST_CUSTOM_APP_SETTINGS)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .addHeader(HEADER_CONTENTTYPE_KEY, HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(DEVICE_TYPE_KEY, DEVICE_TYPE_VALUE)
                    .setBodyParameter(DEVICE_UNIQUE_KEY, DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("biztrainer_id", CUSTOM_APP_TRAINER_ID)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // A failed request, a response other than 200 or unreadable settings
                            // leave the saved settings and files untouched, start no download and
                            // show the error layout, whose tap starts the setup again.
                            if (e == null && result != null) {
                                Gson gson = new Gson();

                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    try {
                                        // getAsJsonObject throws when data is not a JSON object,
                                        // and the catch shows the error layout.
                                        if (result.getResult().get("data").getAsJsonObject() != null) {
                                            if (!NullUtility.isNull(customAppSharedPreference.getSettingDetailsData())) {
                                                // The stored and returned updated_on strings decide
                                                // between reuse and a full refresh. Equal means the
                                                // saved settings and files are kept, and a chain that
                                                // did not finish (count not 5) is downloaded again;
                                                // any difference replaces the settings and downloads
                                                // every asset again.
                                                if (customAppSharedPreference.getSettingDetailsData().getUpdated_on().equals(result.getResult().get("data").getAsJsonObject().get("updated_on").getAsString())) {
                                                    // The changed status is cleared here, and
                                                    // DownloadAssetsFromServer then relies on the file
                                                    // count to decide whether any image must be fetched
                                                    // again.
                                                    customAppSharedPreference.setChangedStatus(false);
                                                    DownloadAssetsFromServer();
                                                } else {
                                                    customAppSharedPreference.saveSettingDetailsData(gson.fromJson(result.getResult().get("data").getAsJsonObject(), Settings.class));
                                                    customAppSharedPreference.setChangedStatus(true);
                                                    // Resetting the count makes downloadSplashScreen
                                                    // ignore the old files, and clearing Ion's response
                                                    // cache makes each image URL load from the network
                                                    // rather than from a cached copy.
                                                    customAppSharedPreference.setFileCount(0);
                                                    Ion.getDefault(getApplicationContext()).configure().getResponseCache().clear();
                                                    DownloadAssetsFromServer();
                                                }
                                            } else {
                                                // First settings on this device are saved and the
                                                // whole chain starts, since no complete splash cache
                                                // can pass the count check yet.
                                                customAppSharedPreference.saveSettingDetailsData(gson.fromJson(result.getResult().get("data").getAsJsonObject(), Settings.class));
                                                customAppSharedPreference.setChangedStatus(true);
                                                DownloadAssetsFromServer();
                                            }
                                        }

                                    } catch (Exception ex) {
                                        // Unreadable settings are reported to Crashlytics before
                                        // the error layout appears.
                                        Crashlytics.logException(ex);
                                        showErrorLayout("Bad network connection.");
                                    }
                                } else {
                                    showErrorLayout("Bad network connection.");
                                }
                            } else {
                                showErrorLayout("Bad network connection.");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
        Uses the stored splash image when all assets are already downloaded,
        otherwise starts the chain of asset downloads.
    */
    private void downloadSplashScreen(final String imageUrl) {
        try {
            // A null stored path makes the File constructor throw, so a first run lands in the
            // catch below and starts no download.
            final File file = new File(customAppSharedPreference.getFilePathSplashScreen());
            if (file != null) {
                if (file.exists()) {
                    // A count of 5 is the marker that the whole asset chain finished: the last
                    // download writes it. An existing splash file with any other count is treated
                    // as incomplete and the chain restarts from the splash image.
                    if (customAppSharedPreference.getFileCount() == 5) {
                        // The routing is posted for later, so the cached splash image is shown
                        // during the wait.
                        initializeCustomApp();

                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        img_SplashScreenBG.setImageBitmap(bitmap);
                    } else {
                        callSplashScreenDownloadAPI(file, imageUrl);
                    }
                } else {
                    callSplashScreenDownloadAPI(file, imageUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "SplashScreenBackground");
        }
    }

    /**
     * First step of the image chain: shows the downloaded splash at once and stores it for the
     * next launch's onCreate.
     */
    private void callSplashScreenDownloadAPI(final File file, final String imageUrl) {
        Ion.with(this)
                .load(imageUrl)
                .setTimeout(Constants.TIMEOUT_EXCEPTION)
                .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                .withBitmap()
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e != null) {
                            // On failure the error layout replaces the loader; its tap starts the
                            // setup, and so this chain, again.
                            showErrorLayout("Bad network connection.");
                        } else {
                            img_SplashScreenBG.setImageBitmap(result);
                            // storeImage returns the path it wrote, which is saved so onCreate and
                            // downloadSplashScreen can find the file later.
                            String filePath = cHelper.storeImage(result, "SplashScreenBackground");
                            customAppSharedPreference.setFilePathSplashScreen(filePath);
                            // Each asset callback starts the next one only on success, so the
                            // order is fixed: splash, drawer, top action bar, today session, login
                            // top, login bottom, registration top, then history top. A failure
                            // shows the error layout and does not move the chain on.
                            downloadDrawerBG(customAppSharedPreference.getSettingDetailsData().getDrawer_background_screen());
                            Log.e("File Path ======>", filePath);
                        }
                    }
                });
    }

    /**
     * Removes the previous copy of an asset before its replacement is stored; the result of delete
     * is not checked.
     */
    private void fileDeleteFunctionality(String path) {
        File file = new File(path);
        if (file != null) {
            if (file.exists()) {
                file.delete();
                Log.e("File Deleted ====>", "" + path);
            }
        }
    }

    /**
     * Second step: replaces the drawer background, then fetches the top action bar image.
     */
    private void downloadDrawerBG(final String imageUrl) {
        try {
            // The try covers only building the request; a download failure arrives as e in the
            // callback.
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                // The old file is deleted before the new one is stored, so each
                                // asset keeps one file on disk.
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathDrawerBg());
                                String filePath = cHelper.storeImage(result, "DrawerBackground");
                                customAppSharedPreference.setFilePathDrawerBg(filePath);
                                downloadTopActionbar(customAppSharedPreference.getSettingDetailsData().getTop_action_bar());
                                Log.e("File Path ======>", filePath);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "DrawerBackground");
        }
    }

    /**
     * Third step: replaces the top action bar image, then fetches the today session image.
     */
    private void downloadTopActionbar(final String imageUrl) {
        try {
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathTopActionBg());
                                String filePath = cHelper.storeImage(result, "downloadTopActionbar");
                                customAppSharedPreference.setFilePathTopActionBg(filePath);
                                downloadTodaySessionBg(customAppSharedPreference.getSettingDetailsData().getToday_session_top());
                                Log.e("File Path ======>", filePath);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "downloadTopActionbar");
        }
    }

    /**
     * Fourth step: replaces the today session image, then fetches the login screen top image.
     */
    private void downloadTodaySessionBg(final String imageUrl) {
        try {
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathTodaySessionBg());
                                String filePath = cHelper.storeImage(result, "downloadTodaySessionBg");
                                customAppSharedPreference.setFilePathTodaySessionBg(filePath);
                                downloadLoginScreenTop(customAppSharedPreference.getSettingDetailsData().getLogin_screen_top());
                                Log.e("File Path ======>", filePath);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "downloadTodaySessionBg");
        }
    }

    /**
     * Fifth step: replaces the login screen top image, then fetches the image from the settings'
     * bottom field.
     */
    private void downloadLoginScreenTop(final String imageUrl) {
        try {
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathLoginScreenTopBg());
                                String filePath = cHelper.storeImage(result, "downloadLoginScreenTop");
                                customAppSharedPreference.setFilePathLoginScreenTopBg(filePath);
                                downloadLoginScreenBottom(customAppSharedPreference.getSettingDetailsData().getBottom());
                                Log.e("File Path ======>", filePath);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "downloadLoginScreenTop");
        }
    }

    /**
     * Sixth step: replaces the login screen bottom image, then fetches the registration image.
     */
    private void downloadLoginScreenBottom(final String imageUrl) {
        try {
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathLoginScreenBottomBg());
                                String filePath = cHelper.storeImage(result, "downloadLoginScreenBottom");
                                customAppSharedPreference.setFilePathLoginScreenBottomBg(filePath);
                                downloadRegistrationScreenTop(customAppSharedPreference.getSettingDetailsData().getRegistration());
                                Log.e("File Path ======>", filePath);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "downloadLoginScreenBottom");
        }
    }

    /**
     * Seventh step: replaces the registration screen top image, then fetches the image from the
     * settings' top field.
     */
    private void downloadRegistrationScreenTop(final String imageUrl) {
        try {
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathRegisterScreenTop());
                                String filePath = cHelper.storeImage(result, "downloadRegistrationScreenTop");
                                customAppSharedPreference.setFilePathRegisterScreenTop(filePath);
                                downloadHistoryActionbarTop(customAppSharedPreference.getSettingDetailsData().getTop());
                                Log.e("File Path ======>", filePath);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "downloadRegistrationScreenTop");
        }
    }

    /**
     * Last step: replaces the history action bar image, marks the chain complete and routes.
     */
    private void downloadHistoryActionbarTop(final String imageUrl) {
        try {
            Ion.with(this)
                    .load(imageUrl)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(BASICAUTH_USERNAME, BASICAUTH_PASSWORD)
                    .addHeader(HEADER_OFSAUTH_KEY, HEADER_OFSAUTH_VALUE)
                    .withBitmap()
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null) {
                                showErrorLayout("Bad network connection.");
                            } else {
                                fileDeleteFunctionality(customAppSharedPreference.getFilePathHistoryActionTop());
                                String filePath = cHelper.storeImage(result, "downloadHistoryActionbarTop");
                                customAppSharedPreference.setFilePathHistoryActionTop(filePath);
                                // Written only here, after all seven earlier steps have succeeded,
                                // so a later launch with unchanged updated_on skips every download
                                // and routes straight away.
                                customAppSharedPreference.setFileCount(5);
                                Log.e("File Path ======>", filePath);
                                initializeCustomApp();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "downloadRegistrationScreenTop");
        }
    }
}
