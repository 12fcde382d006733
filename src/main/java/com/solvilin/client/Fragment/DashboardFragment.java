package com.solvilin.client.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.MyScheduleListAdapter;
import com.solvilin.client.Adapters.MyScheduleViewPagerAdapter;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationScreenLocator;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.NullUtility;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {
    /**
     * Inflated layout, reassigned on every onCreateView; all findViewById lookups in this class go
     * through it. Because it is static, the most recently created fragment's view is the one every
     * instance uses.
     */
    static View rootViewDashboard;

    /**
     * Set true when the sessions_invites value is an empty string or an empty array, and set false
     * only when that check throws. It is static and is not reset at the start of a parse, so it
     * keeps its value from earlier responses.
     */
    public static boolean sessionInvitesEmpty;

    /**
     * Built in onCreateView from the first argument when the notification flag is set.
     * setRecyclerView reads it and sets it back to null on its first pass with content, so it
     * opens a details screen at most once.
     */
    MyNotificationScreenLocator myNotificationScreenLocator;

    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * 1 while today's pager is shown and 0 when there are no sessions today; set only in
     * ImplementMySchedule.
     */
    public static int cnt;
    /**
     * Same 1 or 0 as cnt. The app-bar offset listener and parseClassListJson read it to decide
     * whether the collapsing toolbar or the activity action bar should show.
     */
    public static int mySchduleCounts;
    static AppBarLayout mAppBarLayoutDashboard;
    /**
     * True after the app bar has been scrolled fully collapsed, or after it reached offset 0 with
     * no sessions today; showCollapseLayoutActionBar reads it to restore the action bar state.
     */
    public static boolean isCollapsedV = false;
    public static Toolbar mToolbarDashboard;
    ArrayList<MySchdule> mySchduleArrayList;
    RecyclerView recyclerView;
    ViewPager mySchdulePager;
    /**
     * One dot per session today, rebuilt on each non-empty ImplementMySchedule call; dotsCount
     * always equals its length and bounds the page listener's loop.
     */
    private ImageView[] dots;
    private int dotsCount;
    LinearLayout pagerIndicator;
    RelativeLayout rl_layoutProgress;
    LinearLayout layoutError;
    CustomTextView txtErrorMsg;
    CustomTextView txtNoUpcomingSchedules;
    CustomButton btnRefresh;
    LinearLayout layoutProgressLoader;
    private LinearLayout li_RequestSessionIcon;
    LinearLayout layoutNoContent;
    /**
     * Stays null unless booked_sessions has a date key equal to currentDate. Gson then fills it
     * directly from that day's array, and it feeds the pager.
     */
    ArrayList<MySchdule> todayScheduleList;
    MyScheduleListAdapter myScheduleListAdapter;
    int myScheduleCount;
    FloatingActionButton floatingActionbarButton;
    String dateCompare = null;
    public static boolean noDataFound = false;
    TextView txtCustomActionBarIcon;
    /**
     * Key for the notification locator JSON. onCreateView reads the same key as the literal
     * "param1".
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CHelper cHelper;
    /**
     * Becomes true the first time any row of today's booked sessions is kept out of the list, and
     * nothing here sets it back to false. setRecyclerView uses it to choose between an empty list
     * with the no-upcoming text and the no-content alert.
     */
    private boolean isRemovedTodaySessions;
    private int bottomListCounts;
    RelativeLayout layoutRefresh;
    Toolbar myToolBar2;
    private TextView requestSessionText;
    /**
     * Formatted in initComponents and again on each parse as yyyy-MM-dd. Server date keys must
     * match this text exactly to be treated as today.
     */
    private String currentDate;
    UserSavedPreferences userSavedPreferences;
    CustomAppSharedPreference customAppSharedPreference;
    /**
     * Menu titles decoded from the JSON array stored in preferences; scanned for the
     * request-booking entry.
     */
    private ArrayList<String> mStrinLeftMenuArray;
    ScrollView scrollingView;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * screenLocator is the notification locator as JSON, read back under ARG_PARAM1. param2 is
     * stored, but nothing here reads it.
     */
    public static DashboardFragment newInstance(String screenLocator, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, screenLocator);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // display status of request session button

    private void showRequestSessionButton() {
        // Decodes the stored menu titles as a JSON list of strings and shows the request-booking
        // icon if any title equals "Request Booking". The icon is only ever made visible here and
        // never hidden, so a later call with the entry gone leaves it shown. Only malformed JSON
        // is caught.
        try {
            Gson gson = new Gson();
            mStrinLeftMenuArray = gson.fromJson(userSavedPreferences.getTrainerMenuItems(),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            for (int i = 0; i < mStrinLeftMenuArray.size(); i++) {
                if (mStrinLeftMenuArray.get(i).equals("Request Booking")) {
                    li_RequestSessionIcon.setVisibility(View.VISIBLE);
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootViewDashboard = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Must run before everything below: it creates cHelper and userSavedPreferences and finds
        // the views that the other calls use.
        initComponents();
        HomeDrawerActivity.showActionbar("Dashboard");
        fontAwesome();
        // This only starts the request. The locator parsed further down is read later, in
        // setRecyclerView, when the response is handled.
        getMyScheduleResponse(Constants.NETWORK_REQUEST_NORMAL);

        //set custom app images
        if (userSavedPreferences.getSwitchingApp().equals("Custom")) {
            setCustomAppImages();
        }
        if (!(NullUtility.isNull(userSavedPreferences.getTrainerMenuItems()))) {
            showRequestSessionButton();
        }
        // The locator is parsed only while notification_data_flag is true. The flag is cleared
        // right after, so later creations of this fragment skip this block until something sets
        // the flag again.
        if (cHelper.getBooleanData("notification_data_flag")) {
            String mScreenLocator = getArguments().getString("param1");
            if (mScreenLocator != null) {

                Log.d("ARG_PARAM1", getArguments().getString("param1"));
                Gson gson = new Gson();
                myNotificationScreenLocator = gson.fromJson(mScreenLocator, MyNotificationScreenLocator.class);
                cHelper.updateBooleanData("notification_data_flag", false);
            }
        }
        return rootViewDashboard;
    }

    private void setCustomAppImages() {
        // Shows the diagonal overlay image and uses the image file saved for the custom app as the
        // background, passed through cHelper.getRotateDrawable with a 0-degree angle.
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        RelativeLayout background = rootViewDashboard.findViewById(R.id.background);
        ImageView imageView = rootViewDashboard.findViewById(R.id.showDiagnalImageBottom);
        imageView.setVisibility(View.VISIBLE);
        File fileTodaySessionBg = new File(customAppSharedPreference.getFilePathTodaySessionBg());
        Bitmap bitmap = BitmapFactory.decodeFile(fileTodaySessionBg.getAbsolutePath());
        Drawable newDrawable = cHelper.getRotateDrawable(bitmap, 0.0f);
        background.setBackgroundDrawable(newDrawable);
    }


    // method to initialize views

    private void initComponents() {
        // Registered against the host activity on every view creation. onDestroy undoes both
        // registrations.
        getActivity().registerReceiver(mRefreshAfterSessionInvitesDeclined,
                new IntentFilter("refresh_after_session_nvites_declined"));
        getActivity().registerReceiver(mRefreshRequestButtonStatus, new IntentFilter("refresh_req_sts_btn"));
        cHelper = new CHelper(getActivity());
        userSavedPreferences = new UserSavedPreferences(getActivity());
        customAppSharedPreference = new CustomAppSharedPreference(getActivity());
        mySchduleArrayList = new ArrayList<>();
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // First value of today's date; parseClassListJson formats it again before every
        // comparison.
        currentDate = dfDate.format(Calendar.getInstance().getTime());

        rl_layoutProgress = rootViewDashboard.findViewById(R.id.layoutProgress);
        layoutError = rootViewDashboard.findViewById(R.id.layoutError);
        txtErrorMsg = rootViewDashboard.findViewById(R.id.txtErrorMsg);
        txtNoUpcomingSchedules = rootViewDashboard.findViewById(R.id.txtNoUpcomingSchedules);
        btnRefresh = rootViewDashboard.findViewById(R.id.btnRefresh);
        recyclerView = rootViewDashboard.findViewById(R.id.f_cl_rcy_class_list);
        // Kept hidden until setRecyclerView has content to show.
        recyclerView.setVisibility(View.GONE);
        layoutProgressLoader = rootViewDashboard.findViewById(R.id.layoutProgressLoader);
        li_RequestSessionIcon = rootViewDashboard.findViewById(R.id.li_RequestSessionIcon);
        layoutNoContent = rootViewDashboard.findViewById(R.id.layoutErrorContent);
        // Looked up in the activity's layout, not in this fragment's view.
        txtCustomActionBarIcon = getActivity().findViewById(R.id.customActionBarIcon);
        requestSessionText = rootViewDashboard.findViewById(R.id.requestSessionText);
        collapsingToolbarLayout = rootViewDashboard.findViewById(R.id.collapsing_toolbar);
        floatingActionbarButton = (FloatingActionButton) rootViewDashboard.findViewById(R.id.floatingActionbarButton);
        mAppBarLayoutDashboard = rootViewDashboard.findViewById(R.id.mAppBarLayout);
        mToolbarDashboard = rootViewDashboard.findViewById(R.id.my_toolbar);
        myToolBar2 = rootViewDashboard.findViewById(R.id.myToolBar2);
        layoutRefresh = rootViewDashboard.findViewById(R.id.layoutRefresh);
        mySchdulePager = (ViewPager) rootViewDashboard.findViewById(R.id.pager_introduction);
        pagerIndicator = (LinearLayout) rootViewDashboard.findViewById(R.id.viewPagerCountDots);
        scrollingView = rootViewDashboard.findViewById(R.id.scrollView);


        //request session floating button
        floatingActionbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the drawer's menu title, clears the saved app_menu_title preference, and
                // then broadcasts "show_req_ses" so another receiver can act on the
                // request-booking screen. This fragment does not change screens itself.
                HomeDrawerActivity.menuTitle = "Request Booking";
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("app_menu_title", "");
                editor.commit();
                Intent sendBroadCastReceivers = new Intent("show_req_ses");
                getActivity().sendBroadcast(sendBroadCastReceivers);
            }
        });

        //refresh button action
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Normal mode, so the progress loader is shown while the request runs.
                getMyScheduleResponse(Constants.NETWORK_REQUEST_NORMAL);
            }
        });
    }

    /**
     * Builds the today pager from scheduleList. For null or empty input it hides the
     * collapsing toolbar, shows the activity action bar and pads the refresh layout by 80 px.
     * Exceptions are printed and leave the views as they were.
     */
    private void ImplementMySchedule(View rootViewDashboard, ArrayList<MySchdule> scheduleList) {

        try {
            // Example: three sessions today give cnt = 1, a three-page adapter and three dots,
            // with the first dot selected. A null or empty list goes to the else branch.
            if (scheduleList != null && scheduleList.size() > 0) {
                cnt = 1;
                mySchduleCounts = 1;
                showCollapseLayoutActionBar();
                // Clears the list's margins while the pager sits above it.
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(marginLayoutParams);

                HomeDrawerActivity.hideActionBar("Dashboard");
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
                final MyScheduleViewPagerAdapter myScheduleViewPagerAdapter = new MyScheduleViewPagerAdapter(getFragmentManager(), scheduleList);
                // Old page views are removed before the new adapter is attached, so stale pages
                // from an earlier response do not linger.
                mySchdulePager.removeAllViews();
                mySchdulePager.setAdapter(myScheduleViewPagerAdapter);
                mySchdulePager.setCurrentItem(0);
                mySchdulePager.setOffscreenPageLimit(1);
                // On each page change, marks the dot at the selected position and clears the
                // others. dotsCount is read when the event fires, so it reflects the most recent
                // build below.
                mySchdulePager.setOnPageChangeListener(
                        new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                for (int i = 0; i < dotsCount; i++) {
                                    if (i == position) {
                                        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                                    } else {
                                        dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                                    }
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        }
                );

                // The dots are built after the listener is set; this is fine because the listener
                // only fires on later swipes.
                dotsCount = scheduleList.size();
                dots = new ImageView[dotsCount];
                pagerIndicator.removeAllViews();
                pagerIndicator.removeAllViewsInLayout();
                for (int i = 0; i < dotsCount; i++) {
                    dots[i] = new ImageView(getActivity());

                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    params.setMargins(3, 0, 3, 0);

                    pagerIndicator.addView(dots[i], params);
                }

                // Index 0 exists here because this branch requires at least one session.
                dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                layoutRefresh.setPadding(0, 0, 0, 0);
                myToolBar2.setVisibility(View.GONE);
            } else {
                // The zero counts tell the offset listener and parseClassListJson to keep the
                // activity action bar in place of the collapsing toolbar.
                mySchduleCounts = 0;
                mToolbarDashboard.setVisibility(View.GONE);
                HomeDrawerActivity.showActionbar("Dashboard");
                collapsingToolbarLayout.setVisibility(View.GONE);
                cnt = 0;
                // The margin params are read and set back unchanged; only the refresh layout gets
                // the 80 px top padding.
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                layoutRefresh.setPadding(0, 80, 0, 0);
                recyclerView.setLayoutParams(marginLayoutParams);
                myToolBar2.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // method to make the http call client for get my schedules

    private void getMyScheduleResponse(int requestType) {
        // With no connection, no request is made and the error layout shows the internet message.
        // NETWORK_REQUEST_NORMAL shows the progress loader first; the refresh mode, used by the
        // broadcast receiver, fetches without it.
        if (cHelper.isConnectingToInternet()) {
            if (requestType == Constants.NETWORK_REQUEST_NORMAL) {
                layoutProgressLoader.setVisibility(View.VISIBLE);
            }
            // Posts the client id from the saved user data, the trainer id and display_future = 1,
            // along with basic auth, the custom auth header and device fields from OFSAuth, and
            // asks for the body as a Gson JsonObject along with the HTTP headers.
            Ion.with(this)
                    .load(WebServicesUrlHelper.POST_MYSCHEDULE_LIST)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                    .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .setBodyParameter("display_future", "1")
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // A transport error or timeout hides the full-screen progress layout
                            // and shows the generic error. showEmptyAlert also hides the loader.
                            if (e != null) {
                                e.printStackTrace();
                                rl_layoutProgress.setVisibility(View.GONE);
                                showEmptyAlert(getResources().getString(R.string.error_msg));
                            } else {

                                if (result != null) {
                                    // Only the success status code is parsed. The four error codes
                                    // below are each passed to CustomAlerts.requestMessages, and
                                    // any other code shows nothing, though the loader is still
                                    // hidden.
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        try {
                                            // True leads to parsing and false shows the error.
                                            Boolean success = result.getResult().get("success").getAsBoolean();
                                            if (!success) {
                                                showEmptyAlert(getResources().getString(R.string.error_msg));
                                            } else {
                                                parseClassListJson(result.getResult().toString());
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            // A missing or non-boolean success field lands here.
                                            // The empty string makes new JSONObject throw inside
                                            // parseClassListJson after it has cleared both lists,
                                            // so the screen ends on the "No Recent Schedule"
                                            // alert.
                                            parseClassListJson("");
                                        }
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    }
                                }
                                // Runs for every response that reached the server, including a
                                // null result, so the loader never stays visible after a reply.
                                layoutProgressLoader.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            showEmptyAlert(getResources().getString(R.string.error_msg_internet));
        }


    }

    private void fontAwesome() {


    }

    // method to parse the classlist json string

    private void parseClassListJson(String clJson) {

        // Expects data.sessions_invites and data.booked_sessions, each an object that maps a
        // yyyy-MM-dd key to an array of sessions. Both lists are rebuilt from scratch on each
        // call. For every date, the flat list gets a header row (view_status 1) followed by one
        // row per session, while today's booked sessions go to todayScheduleList.
        try {
            Gson gson = new Gson();
            // Gson.toJson of a String wraps the text as a quoted JSON string, so the log shows the
            // escaped payload.
            Log.d("myschedule_data", gson.toJson(clJson));
            JSONObject jsonObjectOne;
            JSONObject jsonObjectThree;
            // Cleared before parsing, so a JSONException part-way through leaves only the rows
            // built so far, which are still displayed below.
            mySchduleArrayList.clear();
            todayScheduleList = null;
            // Formatted again on each parse, so a fragment still alive after midnight compares
            // keys against the new day.
            currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());

            jsonObjectOne = new JSONObject(clJson);
            JSONObject jsonObjectTwo = jsonObjectOne.getJSONObject("data");
            Iterator<String> iterator = jsonObjectTwo.keys();
            while (iterator.hasNext()) {
                String jsonKeyV = iterator.next();
                if (jsonKeyV.equals("sessions_invites")) {
                    try {
                        // Three cases: an empty string matches the first test; an empty array
                        // passes getJSONArray with length 0; an object makes getJSONArray throw,
                        // which sets the flag false so the object is parsed below.
                        if (jsonObjectTwo.get(jsonKeyV).equals("") || jsonObjectTwo.getJSONArray(jsonKeyV).length() == 0) {
                            sessionInvitesEmpty = true;
                        }
                    } catch (Exception e) {
                        sessionInvitesEmpty = false;
                    }
                    if (!sessionInvitesEmpty) {
                        jsonObjectThree = jsonObjectTwo.getJSONObject(jsonKeyV);
                        Iterator<String> iteratorTwo = jsonObjectThree.keys();
                        while (iteratorTwo.hasNext()) {
                            String jsonSessionsInvitesKey = iteratorTwo.next(); //session invites date key
                            JSONArray jsonArrayOne = jsonObjectThree.getJSONArray(jsonSessionsInvitesKey);
                            // Header row for one invite date: the date key plus the fixed text "
                            // 10:00 AM", and the "INVITE REQUEST - " prefix that sets invite
                            // headers apart from booked ones.
                            MySchdule mySchduleD = new MySchdule();
                            mySchduleD.setBooking_start_date(jsonSessionsInvitesKey + " 10:00 AM");
                            mySchduleD.setView_status(1);
                            mySchduleD.setSessionInvitesHeader("INVITE REQUEST - ");
                            mySchduleArrayList.add(mySchduleD);
                            for (int j = 0; j < jsonArrayOne.length(); j++) {
                                JSONObject jsonObjectFourInner = jsonArrayOne.getJSONObject(j);
                                MySchdule mySchdule = new MySchdule();
                                mySchdule.setHeaderTag(jsonSessionsInvitesKey);
                                // JSONObject.get throws JSONException for a missing field. That
                                // ends the whole parse in the outer catch, keeping the rows
                                // already added.
                                mySchdule.setBooking_id(jsonObjectFourInner.get("booking_id").toString());
                                mySchdule.setBooking_start_date(jsonObjectFourInner.get("booking_start_date").toString() + " 10:00 AM");
                                mySchdule.setEvent_id(jsonObjectFourInner.get("event_id").toString());
                                mySchdule.setResourceId(jsonObjectFourInner.get("resourceId").toString());
                                mySchdule.setCapacity(jsonObjectFourInner.get("capacity").toString());
                                mySchdule.setEvent_title(jsonObjectFourInner.get("event_title").toString());
                                mySchdule.setInstructor(jsonObjectFourInner.get("instructor").toString());
                                mySchdule.setIs_cancelled(jsonObjectFourInner.get("is_cancelled").toString());
                                mySchdule.setDuration(jsonObjectFourInner.get("duration").toString());
                                mySchdule.setAccept_status(jsonObjectFourInner.get("accept_status").toString());
                                // start combines the date key and the session's time text,
                                // separated by a space; booking_start_date uses the session's own
                                // date plus the fixed time text.
                                mySchdule.setStart(jsonSessionsInvitesKey + " " + jsonObjectFourInner.get("start").toString());
                                mySchdule.setSession_from("sessions_invites");
                                // Recorded as an invite row. setRecyclerView uses the session_from
                                // value to attach the invite payment URL.
                                mySchdule.setMy_schdule(false);
                                if (jsonObjectFourInner.has("allow_cancel_booking")) {
                                    mySchdule.setAllow_cancel_booking(jsonObjectFourInner.get("allow_cancel_booking").toString());
                                }
                                mySchdule.setRequestBookingDate(jsonSessionsInvitesKey);
                                mySchduleArrayList.add(mySchdule);
                            }
                        }
                    }

                } else if (jsonKeyV.equals("booked_sessions")) {
                    // getJSONObject throws if booked_sessions is not an object, for example an
                    // empty string, which ends the parse here.
                    jsonObjectThree = jsonObjectTwo.getJSONObject(jsonKeyV);
                    Iterator<String> iteratorTwo = jsonObjectThree.keys();
                    while (iteratorTwo.hasNext()) {
                        String jsonBookedSessionsKey = iteratorTwo.next();
                        JSONArray jsonArrayOne = jsonObjectThree.getJSONArray(jsonBookedSessionsKey);
                        // Today's booked sessions go to todayScheduleList for the pager, deserialised
                        // directly by Gson. todayScheduleList stays null when no key equals today's date.
                        if (currentDate.equals(jsonBookedSessionsKey)) {
                            todayScheduleList = new ArrayList<>();
                            todayScheduleList.clear();
                            // Gson maps the JSON fields to MySchdule by name, unlike the
                            // field-by-field copying used for other dates. The loop below then
                            // stamps each of today's sessions with the date, source "MySchedule"
                            // and header tag.
                            todayScheduleList = gson.fromJson(jsonArrayOne.toString(), new TypeToken<ArrayList<MySchdule>>() {
                            }.getType());
                            for (int ma = 0; ma < todayScheduleList.size(); ma++) {
                                todayScheduleList.get(ma).setRequestBookingDate(currentDate);
                                todayScheduleList.get(ma).setSession_from("MySchedule");
                                todayScheduleList.get(ma).setHeaderTag(jsonBookedSessionsKey);
                            }
                        }
                        // Today gets no header row because its sessions appear in the pager, not
                        // in the list.
                        if (!currentDate.equals(jsonBookedSessionsKey)) {
                            MySchdule mySchduleD = new MySchdule();
                            mySchduleD.setBooking_start_date(jsonBookedSessionsKey + " 10:00 AM");
                            mySchduleD.setView_status(1);
                            mySchduleD.setSessionInvitesHeader("");    //empty
                            mySchduleArrayList.add(mySchduleD);
                        }

                        for (int j = 0; j < jsonArrayOne.length(); j++) {
                            if (!currentDate.equals(jsonBookedSessionsKey)) {
                                JSONObject jsonObjectFourInner = jsonArrayOne.getJSONObject(j);
                                MySchdule mySchdule = new MySchdule();
                                mySchdule.setHeaderTag(jsonBookedSessionsKey);
                                mySchdule.setBooking_id(jsonObjectFourInner.get("booking_id").toString());
                                // For booked sessions, both booking_start_date and start take the
                                // raw start value, with no date key or fixed time added.
                                mySchdule.setBooking_start_date(jsonObjectFourInner.get("start").toString());
                                mySchdule.setEvent_id(jsonObjectFourInner.get("event_id").toString());
                                mySchdule.setResourceId(jsonObjectFourInner.get("resourceId").toString());
                                mySchdule.setCapacity(jsonObjectFourInner.get("capacity").toString());
                                mySchdule.setEvent_title(jsonObjectFourInner.get("event_title").toString());
                                mySchdule.setInstructor(jsonObjectFourInner.get("instructor").toString());
                                mySchdule.setIs_cancelled(jsonObjectFourInner.get("is_cancelled").toString());
                                mySchdule.setDuration(jsonObjectFourInner.get("duration").toString());
                                mySchdule.setAccept_status(jsonObjectFourInner.get("accept_status").toString());
                                mySchdule.setStart(jsonObjectFourInner.get("start").toString());
                                mySchdule.setSession_from("booked_sessions");
                                mySchdule.setMy_schdule(false);
                                if (jsonObjectFourInner.has("allow_cancel_booking")) {
                                    mySchdule.setAllow_cancel_booking(jsonObjectFourInner.get("allow_cancel_booking").toString());
                                }
                                mySchdule.setRequestBookingDate(jsonBookedSessionsKey);
                                mySchduleArrayList.add(mySchdule);
                            } else {
                                // Today's rows are skipped here because they were already placed
                                // in todayScheduleList above.
                                isRemovedTodaySessions = true;
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any list rows present at this point, including partial ones, are shown.
        bottomListCounts = mySchduleArrayList.size();
        // A null or empty today list hides the collapsing toolbar and shows the action bar.
        ImplementMySchedule(rootViewDashboard, todayScheduleList);
        // Three outcomes: list rows exist, so the list is shown, and with no pager the toolbar is
        // hidden again; only today's sessions exist, so the list is built empty for the lookup and
        // "No upcoming schedules" shows; nothing at all, so the no-content alert shows.
        if (mySchduleArrayList.size() > 0) {
            txtNoUpcomingSchedules.setVisibility(View.GONE);
            setRecyclerView(mySchduleArrayList);
            if (mySchduleCounts == 0) {
                HomeDrawerActivity.showActionbar("Dashboard");
                collapsingToolbarLayout.setVisibility(View.GONE);
            }
        } else if (todayScheduleList != null) {
            if (todayScheduleList.size() > 0) {
                // Opens the session a notification points to, which may be one of today's.
                setRecyclerView(mySchduleArrayList);
                txtNoUpcomingSchedules.setVisibility(View.VISIBLE);
                txtNoUpcomingSchedules.setText("No upcoming schedules");
            } else {
                showNoContentAlert("No Recent Schedule");
            }
        } else {
            showNoContentAlert("No Recent Schedule");
        }
        // Hidden in every outcome, including after a JSONException.
        rl_layoutProgress.setVisibility(View.GONE);
    }

    private void setRecyclerView(List<MySchdule> scheduleList) {

        // && binds tighter than ||, so this reads: list not empty, or today list non-null and
        // non-empty. Each pass builds a new adapter and layout manager.
        if (scheduleList.size() != 0 || todayScheduleList != null && todayScheduleList.size() > 0) {
            txtNoUpcomingSchedules.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            layoutProgressLoader.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            myScheduleListAdapter = new MyScheduleListAdapter(getActivity(), scheduleList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(myScheduleListAdapter);

            // open the session the notification points to
            if (myNotificationScreenLocator != null) {
                // helpString is matched against a row's header tag (the date key) and detail_id
                // against its event id. The locator is cleared before the search, so it is used
                // only once even if no row matches.
                String helpString = myNotificationScreenLocator.getHelpstring();
                String detailedID = myNotificationScreenLocator.getDetail_id();
                myNotificationScreenLocator = null;

                Intent moveToSessionDetails;
                Gson gson = new Gson();
                for (int i = 0; i < scheduleList.size(); i++) {
                    // Header rows never get a header tag, so the null check skips them.
                    if (scheduleList.get(i).getHeaderTag() != null && scheduleList.get(i).getHeaderTag().equals(helpString)) {
                        if (scheduleList.get(i).getEvent_id().equals(detailedID)) {
                            moveToSessionDetails = new Intent(getActivity(), ScheduleDetailsActivity.class);
                            moveToSessionDetails.putExtra("mySchedule", JsonParser.toJSONString(scheduleList.get(i)));
                            moveToSessionDetails.putExtra("fromAdapter", "fromMyScheduleAdapter");
                            // Invite sessions carry the invite payment URL; all other sessions get
                            // an empty one.
                            if (scheduleList.get(i).getSession_from().equals("sessions_invites")) {
                                moveToSessionDetails.putExtra("paymentURL", WebServicesUrlHelper.POST_PAYMENT_MYSCHEDULE_INVITES);
                            } else {
                                moveToSessionDetails.putExtra("paymentURL", "");
                            }
                            getActivity().startActivity(moveToSessionDetails);
                            break;
                        }
                    }
                }
                // Today's sessions live only in todayScheduleList, so they are searched separately. Each
                // loop opens at most one screen.
                for (int i = 0; todayScheduleList != null && i < todayScheduleList.size(); i++) {
                    if (todayScheduleList.get(i).getHeaderTag().equals(helpString)) {
                        if (todayScheduleList.get(i).getEvent_id().equals(detailedID)) {
                            moveToSessionDetails = new Intent(getActivity(), ScheduleDetailsActivity.class);
                            moveToSessionDetails.putExtra("mySchedule", JsonParser.toJSONString(todayScheduleList.get(i)));
                            moveToSessionDetails.putExtra("fromAdapter", "fromMyScheduleAdapter");
                            if (todayScheduleList.get(i).getSession_from().equals("sessions_invites")) {
                                moveToSessionDetails.putExtra("paymentURL", WebServicesUrlHelper.POST_PAYMENT_MYSCHEDULE_INVITES);
                            } else {
                                moveToSessionDetails.putExtra("paymentURL", "");
                            }
                            getActivity().startActivity(moveToSessionDetails);
                            break;
                        }
                    }
                }
            }
        } else {
            // With neither list holding rows: if no row of today's was ever diverted, the
            // no-content alert shows; otherwise an empty adapter is attached and the "No upcoming
            // schedules" text shows.
            if (mySchduleCounts == 0) {
                HomeDrawerActivity.showActionbar("Dashboard");
            }
            if (!isRemovedTodaySessions) {
                HomeDrawerActivity.showActionbar("Dashboard");
                showNoContentAlert("No Recent Schedule");
            } else {
                recyclerView.setVisibility(View.GONE);
                layoutProgressLoader.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                myScheduleListAdapter = new MyScheduleListAdapter(getActivity(), scheduleList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(myScheduleListAdapter);
                txtNoUpcomingSchedules.setVisibility(View.VISIBLE);
            }
        }
    }

    //to show action bar title when toolbar is collapsed-open

    public static void showCollapseLayoutActionBar() {
        // Static, so it works only through the static toolbar and app-bar fields set by the latest
        // initComponents. If the bar was left collapsed, the activity action bar comes back right
        // away.
        try {
            if (isCollapsedV) {
                mToolbarDashboard.setVisibility(View.GONE);
                HomeDrawerActivity.showActionbar("Dashboard");
            }

            if (mAppBarLayoutDashboard != null) {
                // A new listener is added on each call. It acts only when
                // MainBottomMenuFragment.billingHeaderStatus is 1. Example: with a total scroll
                // range of 300, an offset of -300 counts as fully collapsed and shows the action
                // bar, an offset of 0 counts as expanded, and offsets in between change nothing.
                mAppBarLayoutDashboard.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (MainBottomMenuFragment.billingHeaderStatus == 1) {
                            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                                mToolbarDashboard.setVisibility(View.GONE);
                                HomeDrawerActivity.showActionbar("Dashboard");
                                isCollapsedV = true;
                            } else if (verticalOffset == 0) {
                                // When expanded with no sessions today, the activity action bar
                                // stays, because the inner toolbar has nothing to show.
                                if (DashboardFragment.mySchduleCounts == 0) {
                                    mToolbarDashboard.setVisibility(View.GONE);
                                    HomeDrawerActivity.showActionbar("Dashboard");
                                    isCollapsedV = true;
                                } else {
                                    mToolbarDashboard.setVisibility(View.VISIBLE);
                                    HomeDrawerActivity.hideActionBar("Dashboard");
                                    isCollapsedV = false;
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showNoContentAlert(String mess) {
        // Shows the no-content layout with the given message and the no-data icon. Each call sets
        // a new click listener on the second refresh button, which hides this layout and fetches
        // again with the loader.
        layoutNoContent.setVisibility(View.VISIBLE);

        TextView txtNoContentMsg = rootViewDashboard.findViewById(R.id.txtNoContentMsg);
        ImageView errorMsgIcon = rootViewDashboard.findViewById(R.id.noContentMsgIcon);
        CustomButton btnRefresh1 = rootViewDashboard.findViewById(R.id.btnRefresh1);
        btnRefresh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutNoContent.setVisibility(View.GONE);
                getMyScheduleResponse(Constants.NETWORK_REQUEST_NORMAL);
            }
        });
        errorMsgIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_data_found));

        layoutNoContent.setVisibility(View.VISIBLE);
        txtNoContentMsg.setText(mess);
    }

    // method to hide the progress bar loading

    private void hideProgressBar() {
        layoutProgressLoader.setVisibility(View.GONE);
    }

    // method to make the visibility of progress bar loader is visible

    private void showProgressBar() {
        layoutProgressLoader.setVisibility(View.VISIBLE);
    }

    // method to show UI empty data alert

    private void showEmptyAlert(String mess) {
        // Hides the loader and shows the error layout with the given message; its btnRefresh
        // fetches again in normal mode.
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(mess);
    }

    public void onShakeImage() {

    }

    // method to hide the UI empty data alert layout.

    private void hideEmptyAlert() {
        layoutError.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are created when the fragment is, so the null checks always pass.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch absorbs it.
        try {

            if (mRefreshAfterSessionInvitesDeclined != null) {
                getActivity().unregisterReceiver(mRefreshAfterSessionInvitesDeclined);
            }
            if (mRefreshRequestButtonStatus != null) {
                getActivity().unregisterReceiver(mRefreshRequestButtonStatus);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles "refresh_after_session_nvites_declined" by fetching in refresh mode, which rebuilds
     * both lists without showing the loader.
     */
    private BroadcastReceiver mRefreshAfterSessionInvitesDeclined = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMyScheduleResponse(Constants.NETWORK_REQUEST_REFRESH);
        }
    };
    /**
     * Handles "refresh_req_sts_btn" by re-reading the saved menu titles; this can show the
     * request-booking icon but never hides it.
     */
    private BroadcastReceiver mRefreshRequestButtonStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showRequestSessionButton();
        }
    };
}
