/*
 * Runs the home screen: a side drawer holding the current business's image and name, an optional
 * switch-business list and a menu of screen titles, beside a frame layout into which each menu
 * choice swaps a fragment. onCreate must run initComponents before setFontAwesome,
 * btnClickListeners and the first navigation, because those use the views, drawer and preference
 * helpers it creates. The first screen comes from a push-notification payload when the launching
 * intent carries one, otherwise from a dashboard tab index. The menu titles are cached in
 * UserSavedPreferences together with the trainer id they were fetched for, and the last chosen
 * title is kept in shared preferences under "app_menu_title". Static view fields let other screens
 * change the action bar through the static helpers, and three broadcast receivers let them reopen
 * the dashboard, open Request Booking or rebuild the menu.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.solvilin.client.Adapters.DrawerBusinessListAdapter;
import com.solvilin.client.Adapters.LeftMenuListAdapter;
import com.solvilin.client.Fragment.AboutFragment;
import com.solvilin.client.Fragment.ClassesListFragment;
import com.solvilin.client.Fragment.MainBottomMenuFragment;
import com.solvilin.client.Fragment.PackagesListFragment;
import com.solvilin.client.Fragment.RequestSessionFragment;
import com.solvilin.client.Fragment.WorkshopFragment;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationData;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.R;
import com.solvilin.client.SlidingDrawerLibrary.SimpleSideDrawer;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.OnSelectedRecyclerViewItem;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.Widgets.CircleImageView;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.NullUtility;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnSelectedRecyclerViewItem so the drawer's business adapter can report a tapped row
 * back through OnSelectedRecyclerViewItem(int).
 */
public class HomeDrawerActivity extends AppCompatActivity implements OnSelectedRecyclerViewItem {


    /**
     * Static so that showActionbar, hideActionBar and the icon helpers can reach it without an
     * instance; each initComponents call points it at the newest activity's view.
     */
    private static CustomTextView customActionBarTitle;
    /**
     * True means the next tap on the switch-business icon shows the list; the click handler flips
     * it on every tap.
     */
    private boolean isBussinessListVisible = true;
    private ProgressDialog mProgressDialog;
    /**
     * Built from the saved top action bar background path; showActionbar uses the file only when
     * it exists and falls back to a drawable otherwise.
     */
    static File fileTopActionBar;
    /**
     * Title of the last menu choice; gotoSwitchMenuItem sets it to the chosen title, or back to
     * "Dashboard" when the current screen is chosen again.
     */
    public static String menuTitle;
    /**
     * Name of the screen last opened; onBackPressed finishes the activity only when it is
     * "Dashboard".
     */
    private String currentScreen;
    private static LinearLayout actionBarLayout;
    private SharedPreferences sharedPreferences;
    private static TextView txtCustomActionBarIcon, clearFilterIcons, txtProfileEdit;
    private TextView billingHistoryIcon;
    private CustomTextView txtBusinessName;
    private SimpleSideDrawer slide_me;
    private ImageView left_button;
    private CircleImageView imgProfile;
    private UserSavedPreferences userSavedPreferences;
    private CustomAppSharedPreference customAppSharedPreference;
    /**
     * Set to this activity in initComponents and handed to DrawerBusinessListAdapter, so it must
     * be assigned before setBusinessListDrawerTop runs.
     */
    private OnSelectedRecyclerViewItem onSelectedRecyclerViewItem;
    /**
     * Parsed from the saved business-list JSON; stays null until the list has been fetched and
     * saved, and OnSelectedRecyclerViewItem indexes it by row.
     */
    private ArrayList<BussinessList> mBusinessList;
    private RecyclerView mRecyclerView;
    MyNotificationData myNotificationData;

    private ListView loadLeftMenuListview;
    /**
     * Titles shown in the drawer menu, in display order; a tapped title, not its index, decides
     * which screen opens.
     */
    private List<String> mStrinLeftMenuArray;

    /**
     * Dashboard tab used each time the dashboard is reopened; it becomes 1 only when the launch
     * extra "comeFrom" is 1 and otherwise stays 0.
     */
    int mComeFrom = 0;

    /**
     * The whole setup sits in one try, so an exception at any step is logged and the later steps
     * are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Leaves full-screen mode so the status bar, recoloured below, is shown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            CHelper cHelper = new CHelper(HomeDrawerActivity.this);
            cHelper.setStartAnimation(HomeDrawerActivity.this);


            // Private preferences file shared by saveMenuPosition, the business-details write and
            // logout, which clears it.
            sharedPreferences = getSharedPreferences("com.solvilin.client.app", MODE_PRIVATE);


            // setStatusBarColor exists only from Lollipop on; a colour string that
            // Color.parseColor rejects throws here and is caught, so setup continues with the
            // default bar colour.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setStatusBarColor(Color.parseColor(new CustomAppSharedPreference(HomeDrawerActivity.this).getSettingDetailsData().getUi_statusbarcolor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Defaults to 0, the first dashboard tab, when the extra is absent.
            int comeFrom = getIntent().getIntExtra("comeFrom", 0);

            getSerializationData();

            // The layout must be set before initComponents looks up its views.
            setContentView(R.layout.activity_homedrawer);
            initComponents();
            setFontAwesome();
            btnClickListeners();

            //Notification data
            if (getIntent().getIntExtra("come_from", 0) == Constants.COME_VIA_NOTIFICATION) {

                String notificationData = getIntent().getStringExtra("notification_data");

                if (notificationData != null) {
                    Gson gson = new Gson();
                    // The screen locator is written back to JSON below and passed as a string to
                    // the screen it opens.
                    myNotificationData = gson.fromJson(notificationData, MyNotificationData.class);

                    String screenData = gson.toJson(myNotificationData.getScreen_locator());
                    // Resets the stored title first, because gotoSwitchMenuItem only toggles the
                    // drawer when the chosen title equals the stored one; with "Classes" stored, a
                    // "classs" notification would otherwise not open Classes.
                    saveMenuPosition("Dashboard");

                    // Menu screens go through gotoSwitchMenuItem, which selects by title alone, so
                    // 0 is passed as the position; schedule, chat, billing and profile open
                    // dashboard tabs 1 to 4, and an unknown screen opens tab 1 with no data.
                    switch (myNotificationData.getScreen_locator().getScreen()) {
                        case "classs":
                            gotoSwitchMenuItem(0, "Classes", screenData);
                            break;
                        case "session":
                            break;
                        case "packages":
                            gotoSwitchMenuItem(0, "Packages", screenData);
                            break;
                        case "workshop":
                            gotoSwitchMenuItem(0, "Workshops", screenData);
                            break;
                        case "about":
                            gotoSwitchMenuItem(0, "About", screenData);
                            break;
                        case "myschedule":
                            goToMainBottomMenuFragment(1, gson.toJson(myNotificationData.getScreen_locator()));
                            break;
                        case "chat":
                            cHelper.updateBooleanData("notification_data_flag_chat", true);
                            goToMainBottomMenuFragment(2, gson.toJson(myNotificationData.getScreen_locator()));
                            break;
                        case "billing":
                            goToMainBottomMenuFragment(3, gson.toJson(myNotificationData.getScreen_locator()));
                            break;
                        case "profile":
                            goToMainBottomMenuFragment(4, gson.toJson(myNotificationData.getScreen_locator()));
                            break;
                        default:
                            goToMainBottomMenuFragment(1, null);
                            break;
                    }
                }

            } else {
                Log.d("HomePosition", comeFrom + "");
                // Only 1 is kept in mComeFrom; any other value opens tab mComeFrom, which is still
                // 0, so a comeFrom of 3 opens tab 0.
                if (comeFrom == 1) {
                    mComeFrom = comeFrom;
                    goToMainBottomMenuFragment(mComeFrom, null);
                } else {
                    goToMainBottomMenuFragment(mComeFrom, null);
                }
            }

            // Tags this device in OneSignal with the user's email so pushes can be targeted by
            // that tag.
            OneSignal.sendTag("email", userSavedPreferences.getUserData().getEmail());

            // Runs last, after initComponents has set onSelectedRecyclerViewItem for the adapter.
            setBusinessListDrawerTop();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "trainerID" extra and only logs it; nothing is stored.
     */
    private void getSerializationData() {
        try {

            Intent intent = getIntent();

            if (intent != null) {
                String trainerID = getIntent().getStringExtra("trainerID");
                Log.e("", "" + trainerID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the switch-business list from the saved JSON; Gson yields null when nothing has been
     * saved, which triggers the fetch below.
     */
    private void setBusinessListDrawerTop() {
        try {

            Gson gson = new Gson();

            mBusinessList = (ArrayList<BussinessList>) gson.fromJson(userSavedPreferences.getUserBusinessList(), new TypeToken<ArrayList<BussinessList>>() {
            }.getType());

            // Login and the saved-user start save no list: it is fetched once, and this runs again.
            if (mBusinessList == null) {
                getBusinessList();
                return;
            }
            // The adapter gets its own list holding the same items in the same order, so a row
            // index still indexes mBusinessList.
            ArrayList<BussinessList> businessListCopy = new ArrayList<>();
            businessListCopy.addAll(mBusinessList);

            // The switch icon and list appear only with two or more businesses; with one, the icon
            // is hidden and mRecyclerView is not looked up.
            if (businessListCopy.size() > 1) {
                slide_me.findViewById(R.id.drawerSwitchBusiness).setVisibility(View.VISIBLE);
                mRecyclerView = (RecyclerView) slide_me.findViewById(R.id.mRecyclerview);

                DrawerBusinessListAdapter drawerBusinessListAdapter = new DrawerBusinessListAdapter(HomeDrawerActivity.this, businessListCopy, onSelectedRecyclerViewItem);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setAdapter(drawerBusinessListAdapter);
            } else {
                slide_me.findViewById(R.id.drawerSwitchBusiness).setVisibility(View.GONE);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the customer's businesses for the switch list, then builds it. A failure leaves no
     * list, so the switch icon stays hidden.
     */
    private void getBusinessList() {
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_BUSINESS_LIST)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // e is checked first so result is not read after a failed request; the
                        // body's "success" flag must also be true before anything is saved.
                        if (e == null && result.getHeaders().code() == Constants.CONNECTION_SUCCESS && result.getResult().get("success").getAsBoolean()) {
                            // The "data" array is stored as raw JSON, and setBusinessListDrawerTop
                            // parses it again on the call that follows.
                            userSavedPreferences.saveUserBusinessList(result.getResult().get("data").toString());
                            setBusinessListDrawerTop();
                        }
                    }
                });
    }

    /**
     * Registers the three receivers that onDestroy unregisters, and creates the preference helpers
     * before anything reads them.
     */
    private void initComponents() {
        try {
            slide_me = new SimpleSideDrawer(this);
            slide_me.setLeftBehindContentView(R.layout.left_menu);
            left_button = (ImageView) findViewById(R.id.homeDrawerIcons);
            customActionBarTitle = (CustomTextView) findViewById(R.id.customActionBarTitle);
            actionBarLayout = (LinearLayout) findViewById(R.id.customActionBar);
            txtCustomActionBarIcon = (TextView) findViewById(R.id.customActionBarIcon);
            txtProfileEdit = (TextView) findViewById(R.id.txtProfileEdit);
            billingHistoryIcon = (TextView) findViewById(R.id.billingHistoryIcons);
            // The billing-history icon is shown and given the icon font here; the navigation
            // methods hide it again.
            billingHistoryIcon.setVisibility(View.VISIBLE);

            CHelper cHelper = new CHelper(HomeDrawerActivity.this);
            cHelper.fontAwesomeTextView(billingHistoryIcon);

            clearFilterIcons = (TextView) findViewById(R.id.clearFilterIcons);

            userSavedPreferences = new UserSavedPreferences(this);
            customAppSharedPreference = new CustomAppSharedPreference(this);

            // Listens for "refresh" (reopen dashboard), "show_req_ses" (open Request Booking) and
            // "refresh_left_drawerMenu" (rebuild the menu).
            registerReceiver(mUpdateReceiver, new IntentFilter("refresh"));
            registerReceiver(mUpdateRqSessions, new IntentFilter("show_req_ses"));
            registerReceiver(mRefreshDrawerLeftMenus, new IntentFilter("refresh_left_drawerMenu"));

            txtBusinessName = (CustomTextView) slide_me.findViewById(R.id.txtBusinessName);
            imgProfile = (CircleImageView) slide_me.findViewById(R.id.profile_image);

            //Business name will be automatically scrolled using below properties setting
            txtBusinessName.setSelected(true);
            // The business name scrolls only while selected, single-line and set to marquee
            // ellipsis, which is why all three are set.
            txtBusinessName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtBusinessName.setSingleLine(true);


            // Shows the saved current business at once; getBusinessProfileImage may replace the
            // image when its response arrives.
            BussinessList bussinessList = userSavedPreferences.getTrainerData();
            displaySelectedBusiness(bussinessList);
            onSelectedRecyclerViewItem = HomeDrawerActivity.this;

            loadLeftMenuListview = (ListView) slide_me.findViewById(R.id.loadLeftMenuListview);

            // The path is read once here; showActionbar checks whether the file exists each time
            // it runs.
            fileTopActionBar = new File(customAppSharedPreference.getFilePathTopActionBg());


            setLeftMenuAdapter();

            // Sends a second request to the business-info endpoint just to load the profile image.
            getBusinessProfileImage();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the cached titles when they were fetched for the current trainer id; otherwise clears
     * the list and fetches the business info, so after a trainer change the menu stays empty until
     * the response arrives.
     */
    private void setLeftMenuAdapter() {

        mStrinLeftMenuArray = new ArrayList<>();

        if (userSavedPreferences.getTrainerIDFromBusinessInfoSavedData().equals(userSavedPreferences.getTrainerData().getBiztrainer_id())) {
            Gson gson = new Gson();
            mStrinLeftMenuArray.clear();

            // Replaces the list object, so the clear above only empties the list being discarded.
            mStrinLeftMenuArray = (ArrayList<String>) gson.fromJson(userSavedPreferences.getTrainerMenuItems(), new TypeToken<ArrayList<String>>() {
            }.getType());

            bindLeftMenuListFromServer();

            sendBroadCastToRequestSessionIconStatus();

        } else {
            mStrinLeftMenuArray.clear();
            getBusinessInformation();
        }
    }

    /**
     * Builds the menu from the response's business_tabs_tobe_displayed: "Dashboard", then each
     * non-empty tab in order, then "About". Tabs ["Classes", "", "Request Booking"] give
     * Dashboard, Classes, Request Booking, About. A non-200 status changes nothing.
     */
    private void getBusinessInformation() {

        try {
            Ion.with(HomeDrawerActivity.this)
                    .load(WebServicesUrlHelper.POST_ABOUT_BUSINESS)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("biztrainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {

                            // A failed request shows the error and is not repeated here; the menu
                            // is requested again the next time it is built.
                            if (e != null) {
                                Toast.makeText(HomeDrawerActivity.this, "Bad network connection.", Toast.LENGTH_SHORT).show();
                            } else {
                                if (result != null) {

                                    Gson gson = new Gson();

                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {

                                        try {

                                            // When the tabs value is not an array, "Dashboard" is
                                            // not added and the menu is only "About".
                                            if (result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").isJsonArray()) {
                                                mStrinLeftMenuArray.add("Dashboard");

                                                for (int i = 0; i < result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().size(); i++) {

                                                    if (!NullUtility.isNull(result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString()) &&
                                                            !(result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString().equals(""))) {

                                                        mStrinLeftMenuArray.add(result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString());
                                                    }
                                                    // A "Request Booking" tab turns the request-session
                                                    // flag on; nothing in this method turns it off.
                                                    if(result.getResult().get("data").getAsJsonObject().get("business_tabs_tobe_displayed").getAsJsonArray().get(i).getAsString().equals("Request Booking")){
                                                        userSavedPreferences.setIsRequestSessionShow(true);
                                                    }
                                                }
                                            }
                                            // commit writes synchronously, so the response body
                                            // (under "result") and the business time zone are
                                            // stored before the menu is bound.
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("businessDetails", gson.toJson(Collections.singletonMap("result", result.getResult())));
                                            editor.putString("app_time_zone", result.getResult().get("data").getAsJsonObject().get("business_timezone").getAsString());
                                            editor.commit();
                                            // "About" is always the last item on this path.
                                            mStrinLeftMenuArray.add("About");
                                            // Saving the titles with the trainer id lets the next
                                            // setLeftMenuAdapter call use the cache instead of
                                            // fetching again.
                                            userSavedPreferences.saveTrainerMenuItems(JsonParser.toJSONString(mStrinLeftMenuArray));
                                            userSavedPreferences.setTrainerIDFromBusinessInfo(userSavedPreferences.getTrainerData().getBiztrainer_id());
                                            bindLeftMenuListFromServer();
                                            sendBroadCastToRequestSessionIconStatus();

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            mStrinLeftMenuArray.clear();
                                            mStrinLeftMenuArray.add("Dashboard");
                                            mStrinLeftMenuArray.add("Classes");
                                            mStrinLeftMenuArray.add("Workshops");
                                            mStrinLeftMenuArray.add("Request Booking");
                                            mStrinLeftMenuArray.add("Packages");
                                            mStrinLeftMenuArray.add("About");
                                            userSavedPreferences.saveTrainerMenuItems(JsonParser.toJSONString(mStrinLeftMenuArray));
                                            userSavedPreferences.setIsRequestSessionShow(true);
                                            sendBroadCastToRequestSessionIconStatus();
                                            bindLeftMenuListFromServer();
                                        }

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
     * Loads data.business_profile_image from the same endpoint into the drawer image; Picasso
     * shows the placeholder while loading and on a failed load, and a missing field is caught and
     * logged.
     */
    private void getBusinessProfileImage() {

        try {
            Ion.with(HomeDrawerActivity.this)
                    .load(WebServicesUrlHelper.POST_ABOUT_BUSINESS)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("biztrainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {

                            if (e != null) {
                               e.printStackTrace();
                            } else {
                                if (result != null) {

                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {

                                        try {
                                            Picasso.with(HomeDrawerActivity.this)
                                                    .load(result.getResult().get("data").getAsJsonObject().get("business_profile_image").getAsString())
                                                    .error(R.drawable.sb_placeholder)
                                                    .placeholder(R.drawable.sb_placeholder)
                                                    .into(imgProfile);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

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
     * Sent after the menu and the request-session flag are updated, so receivers of
     * "refresh_req_sts_btn" see the new value.
     */
    private void sendBroadCastToRequestSessionIconStatus() {
        sendBroadcast(new Intent("refresh_req_sts_btn"));
    }

    private void bindLeftMenuListFromServer() {
        try {

            // A new adapter is created each time, so the list always shows the current
            // mStrinLeftMenuArray.
            LeftMenuListAdapter leftMenuListAdapter = new LeftMenuListAdapter(HomeDrawerActivity.this, mStrinLeftMenuArray);
            loadLeftMenuListview.setAdapter(leftMenuListAdapter);
            leftMenuListAdapter.notifyDataSetChanged();
            CHelper.setListViewHeightBasedOnChildren(loadLeftMenuListview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs slide_me from initComponents; the icon glyphs in both views render only with this
     * font.
     */
    private void setFontAwesome() {
        try {
            Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "FontAwesome/font_a.ttf");
            FontManager.markAsIconContainer(slide_me.findViewById(R.id.drawerSwitchBusiness), iconFont);
            FontManager.markAsIconContainer(slide_me.findViewById(R.id.clearFilterIcons), iconFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void btnClickListeners() {
        try {
            // The drawer keeps its layout background when no saved file exists.
            File file = new File(customAppSharedPreference.getFilePathDrawerBg());
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ImageView drawerBackground = (ImageView) slide_me.findViewById(R.id.drawerBG);
                drawerBackground.setImageBitmap(bitmap);
            }

            left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slide_me.toggleLeftDrawer();
                    // Turns the menu icon half a turn around its centre over 500 ms, matching the
                    // drawer's 500 ms slide set below; with no fill-after, it returns to its start
                    // angle when the animation ends.
                    RotateAnimation rotate = new RotateAnimation(0,
                            180f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotate.setDuration(500);
                    rotate.setInterpolator(new LinearInterpolator());
                    left_button.startAnimation(rotate);
                }
            });

            slide_me.setAnimationDurationLeft(500);

            slide_me.findViewById(R.id.drawerSwitchBusiness).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RotateAnimation rotate = new RotateAnimation(0,
                            180f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotate.setDuration(500);
                    rotate.setInterpolator(new LinearInterpolator());
                    slide_me.findViewById(R.id.drawerSwitchBusiness).startAnimation(rotate);


                    // mRecyclerView is set only when two or more businesses exist, which is also
                    // the only case in which this icon is visible.
                    if (isBussinessListVisible) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        isBussinessListVisible = false;
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        isBussinessListVisible = true;
                    }

                }
            });

            slide_me.findViewById(R.id.logoutBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLogOutRes();
                }
            });

            loadLeftMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Navigation runs before the title is saved, so gotoSwitchMenuItem compares
                    // against the previous choice; with "Classes" stored, tapping Classes only
                    // toggles the drawer, and "Classes" is then saved again.
                    if (!NullUtility.isNull(parent.getItemAtPosition(position))) {

                        gotoSwitchMenuItem(position, parent.getItemAtPosition(position).toString(), null);
                    }

                    saveMenuPosition(parent.getItemAtPosition(position).toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects by title only; position is not read. A title matching none of the branches opens
     * nothing.
     */
    private void gotoSwitchMenuItem(int position, String mTitle, String screenData) {
        try {

            menuTitle = mTitle;
            if (!NullUtility.isNull(menuTitle)) {

                // The stored title defaults to "Dashboard", so on first use tapping Dashboard only
                // toggles the drawer.
                if (menuTitle.equals(sharedPreferences.getString("app_menu_title", "Dashboard"))) {
                    slide_me.toggleLeftDrawer();
                    menuTitle = "Dashboard";

                } else if (menuTitle.equals("Dashboard")) {
                    menuTitle = "Dashboard";
                    // Reopens the dashboard on the tab held in mComeFrom.
                    goToMainBottomMenuFragment(mComeFrom, null);
                } else if (menuTitle.equals("Classes")) {
                    menuTitle = "Classes";
                    goToClassesListFragment(screenData);
                } else if (menuTitle.equals("Workshops")) {
                    menuTitle = "Workshops";
                    goToWorkshopFragment(screenData);
                } else if (menuTitle.equals("Request Booking")) {
                    menuTitle = "Request Booking";
                    // The drawer is toggled here because goToRequestSession, also used by a
                    // receiver, does not toggle it.
                    slide_me.toggleLeftDrawer();
                    goToRequestSession();
                } else if (menuTitle.equals("Packages")) {
                    menuTitle = "Packages";
                    // Packages sets the action bar and hides the icons here; goToPackagesFragment
                    // sets the title again after the transaction.
                    showActionbar("Packages");
                    currentScreen = "Packages";
                    goToPackagesFragment(screenData);
                    txtCustomActionBarIcon.setVisibility(View.GONE);
                    txtProfileEdit.setVisibility(View.GONE);
                    billingHistoryIcon.setVisibility(View.GONE);
                } else if (menuTitle.equals("About")) {
                    menuTitle = "About";
                    goToAboutFragment();
                }
            } else {
                Toast.makeText(HomeDrawerActivity.this, "" + menuTitle, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog is dismissed first in the callback, whatever the outcome. On 200 it clears this
     * preferences file, the user preferences and the application data, starts SplashScreen and
     * finishes; another status shows CustomAlerts' message for that code; a network error is only
     * logged and the user stays signed in.
     */
    private void getLogOutRes() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        try {
            Ion.with(this)
                    .load(WebServicesUrlHelper.LOGOUT_URL)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {

                            progressDialog.dismiss();

                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                if (result != null) {
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.clear();
                                        editor.commit();
                                        userSavedPreferences.clearPrefernces();
                                        userSavedPreferences.clearApplicationData(HomeDrawerActivity.this);
                                        Intent goToSplashActivity = new Intent(HomeDrawerActivity.this, SplashScreen.class);
                                        startActivity(goToSplashActivity);
                                        finish();
                                    } else {
                                        CustomAlerts.requestMessages(HomeDrawerActivity.this, result.getHeaders().code());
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
     * Static so fragments can retitle the bar; it relies on the static views set in
     * initComponents. The saved image is used when its file exists, otherwise the top_actionbar
     * drawable, and bringToFront keeps the bar above the fragment container.
     */
    public static void showActionbar(String mTitle) {

        if (fileTopActionBar != null) {
            if (fileTopActionBar.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());
                BitmapDrawable background = new BitmapDrawable(bitmap);
                actionBarLayout.setBackgroundDrawable(background);
            } else {
                actionBarLayout.setBackgroundResource(R.drawable.top_actionbar);
            }

        } else {
            actionBarLayout.setBackgroundResource(R.drawable.top_actionbar);
        }
        actionBarLayout.bringToFront();
        customActionBarTitle.setText(mTitle);
    }


    /**
     * Resource 0 removes the background and keeps the title; goToAboutFragment calls showActionbar
     * afterwards, so About ends with the background restored.
     */
    public static void hideActionBar(String mTitle) {
        try {
            actionBarLayout.setBackgroundResource(0);
            customActionBarTitle.setText(mTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * super handles back first, popping a fragment when there is one. currentScreen names the last
     * screen opened. On the dashboard, back closes the activity; from any other screen, it reopens
     * the dashboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (currentScreen != null) {
                if (currentScreen.equals("Dashboard")) {
                    finish();
                } else {
                    // Reopening adds a new "Dashboard" back-stack entry and sets currentScreen to
                    // "Dashboard", so the next back finishes the activity.
                    goToMainBottomMenuFragment(mComeFrom, null);
                    slide_me.closeLeftSide();
                }
            } else {
                goToMainBottomMenuFragment(mComeFrom, null);
                slide_me.closeLeftSide();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the same icon text to both the action icon and the clear-filter icon.
     */
    public static void ChangeHomeActionButton(String mIcons) {
        try {
            txtCustomActionBarIcon.setText(mIcons);
            clearFilterIcons.setText(mIcons);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, this one has no try, so it must be called after initComponents has
     * set clearFilterIcons.
     */
    public static void hideClearFilterIcon() {
        clearFilterIcons.setVisibility(View.GONE);
    }

    public static void showClearFilterIcon(String mIcons) {
        try {
            clearFilterIcons.setVisibility(View.VISIBLE);
            clearFilterIcons.setText(mIcons);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If initComponents failed before registering, unregisterReceiver throws
     * IllegalArgumentException, which is caught; the first failure skips the remaining calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mUpdateReceiver != null) {
                unregisterReceiver(mUpdateReceiver);
            }
            if (mUpdateRqSessions != null) {
                unregisterReceiver(mUpdateRqSessions);
            }
            if (mRefreshDrawerLeftMenus != null) {
                unregisterReceiver(mRefreshDrawerLeftMenus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Called after a business is chosen from the switch-business list
    *  in the left drawer; toggles the left drawer.
    *  */

    public void closeAfterBusinessListChoose() {
        slide_me.toggleLeftDrawer();
    }


    /**
     * position indexes mBusinessList, which the adapter shows as businessListCopy in the same order. An
     * out-of-range position is caught here.
     */
    @Override
    public void OnSelectedRecyclerViewItem(int position) {
        try {
            if (mBusinessList.size() > 0) {
                // Only the drawer header changes; the saved trainer data and the menu are left as
                // they were.
                displaySelectedBusiness(mBusinessList.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picasso shows the placeholder while loading and when the image fails; a null business throws
     * on its first getter and is caught, leaving the header unchanged.
     */
    private void displaySelectedBusiness(BussinessList bussinessList) {
        try {
            String profileImg = bussinessList.getBusiness_profile_image();
            Picasso.with(HomeDrawerActivity.this).load(profileImg)
                    .error(R.drawable.sb_placeholder)
                    .placeholder(R.drawable.sb_placeholder)
                    .into(imgProfile);
            txtBusinessName.setText(bussinessList.getBusiness_name());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reopens the dashboard on the stored tab whenever the "refresh" broadcast arrives.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            goToMainBottomMenuFragment(mComeFrom, null);
        }
    };

    /**
     * Opens Request Booking without toggling the drawer, unlike the menu path.
     */
    private BroadcastReceiver mUpdateRqSessions = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            menuTitle = "Request Booking";
            goToRequestSession();
            txtCustomActionBarIcon.setVisibility(View.GONE);
        }
    };

    /**
     * Rebuilds the menu, fetching it again only if the current trainer id differs from the cached
     * one.
     */
    private BroadcastReceiver mRefreshDrawerLeftMenus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setLeftMenuAdapter();
        }
    };

    /**
     * Adds the screen to the back stack and ends with currentScreen "Request Session", so back
     * from it reopens the dashboard.
     */
    private void goToRequestSession() {
        try {
            currentScreen = "request";
            hideClearFilterIcon();
            txtCustomActionBarIcon.setVisibility(View.GONE);
            txtProfileEdit.setVisibility(View.GONE);
            RequestSessionFragment nextFrag = RequestSessionFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.drawerFrameLayout, nextFrag, "Request Session")
                    .addToBackStack("Request Session")
                    .commit();
            showActionbar("Request Session");
            currentScreen = "Request Session";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mComeFrom => tab position of the bottom menu to open
    private void goToMainBottomMenuFragment(int mComeFrom, String screenData) {
        try {
            slide_me.toggleLeftDrawer();
            currentScreen = "Dashboard";
            txtCustomActionBarIcon.setVisibility(View.GONE);
            txtProfileEdit.setVisibility(View.GONE);
            billingHistoryIcon.setVisibility(View.GONE);

            Bundle bundle = new Bundle();
            // The pager position comes from the launch extra "comeFrom1" (0 when absent) and is
            // added to the arguments newInstance created; newInstance must set arguments, or
            // getArguments() is null and the exception is caught.
            bundle.putInt("viewPagerPosition", getIntent().getIntExtra("comeFrom1", 0));
            bundle.putString("iamFrom", new UserSavedPreferences(this).getIamFrom());

            MainBottomMenuFragment nextFrag = MainBottomMenuFragment.newInstance(mComeFrom, screenData);
            nextFrag.getArguments().putAll(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.drawerFrameLayout, nextFrag, "Dashboard")
                    .addToBackStack("Dashboard")
                    .commit();
            showActionbar("Dashboard");
            currentScreen = "Dashboard";
            txtProfileEdit.setVisibility(View.GONE);
            // Storing "Dashboard" makes a later Dashboard tap in the menu only toggle the drawer.
            saveMenuPosition("Dashboard");

            hideClearFilterIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToClassesListFragment(String screenData) {
        try {
            showActionbar("Classes");
            currentScreen = "Classes";
            ;
            txtCustomActionBarIcon.setVisibility(View.GONE);
            txtProfileEdit.setVisibility(View.GONE);
            billingHistoryIcon.setVisibility(View.GONE);
            // Classes is the only screen that shows the clear-filter icon, here with the
            // booking-history glyph; every other navigation method hides it.
            showClearFilterIcon(getResources().getString(R.string.dashboard_Booking_History));
            ClassesListFragment nextFrag = ClassesListFragment.newInstance(screenData);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.drawerFrameLayout, nextFrag, "Classes")
                    .addToBackStack("Classes")
                    .commit();
            showActionbar("Classes");
            currentScreen = "Classes";
            slide_me.toggleLeftDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as Classes, but it hides the clear-filter icon at the end.
     */
    private void goToWorkshopFragment(String screenData) {
        try {
            showActionbar("Workshops");
            currentScreen = "Workshops";
            txtCustomActionBarIcon.setVisibility(View.GONE);
            txtProfileEdit.setVisibility(View.GONE);
            billingHistoryIcon.setVisibility(View.GONE);

            WorkshopFragment nextFrag = WorkshopFragment.newInstance(screenData);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.drawerFrameLayout, nextFrag, "Workshops")
                    .addToBackStack("Workshops")
                    .commit();
            showActionbar("Workshops");
            currentScreen = "Workshops";
            slide_me.toggleLeftDrawer();
            hideClearFilterIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller in gotoSwitchMenuItem has already set the action bar and hidden the icons before
     * this runs.
     */
    private void goToPackagesFragment(String screenData) {
        try {
            PackagesListFragment nextFrag = PackagesListFragment.newInstance(screenData);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.drawerFrameLayout, nextFrag, "Packages")
                    .addToBackStack("Packages")
                    .commit();
            showActionbar("Packages");
            currentScreen = "Packages";
            slide_me.toggleLeftDrawer();
            hideClearFilterIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the bar background and then restores it through showActionbar after the transaction.
     */
    private void goToAboutFragment() {
        try {
            currentScreen = "About";
            hideActionBar("About");
            txtCustomActionBarIcon.setVisibility(View.GONE);
            txtProfileEdit.setVisibility(View.GONE);
            billingHistoryIcon.setVisibility(View.GONE);

            AboutFragment nextFrag = AboutFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.drawerFrameLayout, nextFrag, "About")
                    .addToBackStack("About")
                    .commit();
            showActionbar("About");
            currentScreen = "About";
            slide_me.toggleLeftDrawer();
            hideClearFilterIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commit writes synchronously, so the next gotoSwitchMenuItem reads the new title; logout
     * clears it with the rest of the file.
     */
    private void saveMenuPosition(String menuTitle) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("app_menu_title", menuTitle);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
