/*
 * Shows the signed-in client's past bookings, fetched from the schedule web service and grouped by
 * date in a RecyclerView. onCreate binds the views and then starts one request; swipe-to-refresh
 * sends the same request again. The Ion callback passes a successful body to parseClassListJson,
 * which rebuilds the shared myScheduleArrayList and hands it to setRecyclerView. Any other outcome
 * ends in a toast, a CustomAlerts message or the error layout filled by showEmptyAlert.
 * getClassList shows layoutProgressLoader, and hideProgressBar or setRecyclerView hides it again.
 */
package com.solvilin.client.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.ABookingListAdapter;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Booking History Activity
 */
public class BookingHistoryActivity extends AppCompatActivity {

    /**
     * Created first in onCreate because the start animation, the connectivity checks and the exit
     * animation in onBackPressed all use it.
     */
    private CHelper cHelper;
    private RecyclerView reCyClassList;

    private ABookingListAdapter aBookingListAdapter;
    private SwipeRefreshLayout swipeRefreshLayoutBookingHistory;
    private RelativeLayout reProgressBar, reEmptyAlert;
    private LinearLayout layoutError, layoutProgressLoader;
    private TextView txtEmptyAlert;
    private File fileTopActionBar;
    private UserSavedPreferences userSavedPreferences;
    /**
     * One list instance is reused for every load. parseClassListJson clears and refills it, and
     * the same instance is then given to the adapter.
     */
    private ArrayList<MySchdule> myScheduleArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        cHelper = new CHelper(this);
        cHelper.setStartAnimation(BookingHistoryActivity.this);
        // Order matters here: initializeObject must bind layoutProgressLoader, and the list and
        // preferences must exist, before getClassList runs, because it reads all three. An
        // exception anywhere in this block is only printed, so the remaining steps are skipped.
        try {
            setFontAwesome();
            initializeObject();
            myScheduleArrayList = new ArrayList<>();
            userSavedPreferences = new UserSavedPreferences(BookingHistoryActivity.this);
            if (cHelper.isConnectingToInternet()) {
                getClassList();
            } else {
                // With no connection no request is sent, so the loader is hidden straight away and
                // the error layout shows the offline message.
                layoutProgressLoader.setVisibility(View.GONE);
                hideProgressBar();
                showEmptyAlert("No internet connection..!");
            }
            findViewById(R.id.homeBackIcons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Runs after setContentView, so customActionBarHistory can be found.
            setActionbarFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setFontAwesome
     * setting alert fonts as vector image type
     */
    private void setFontAwesome() {
        try {
            // The FontAwesome font is applied to the back icon view so its text is drawn as an
            // icon glyph.
            Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "FontAwesome/font_a.ttf");
            FontManager.markAsIconContainer(findViewById(R.id.homeBackIcons), iconFont);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * setActionbarFile
     * set background file as action bar  (here file means BitMap in android)
     */
    public void setActionbarFile() {
        // The image path comes from CustomAppSharedPreference. The background is replaced only
        // when a file exists at that path; otherwise the layout's own background stays.
        File fileTopActionBar = new File(new CustomAppSharedPreference(BookingHistoryActivity.this).getFilePathHistoryActionTop());
        if (fileTopActionBar != null) {
            if (fileTopActionBar.exists()) {
                LinearLayout actionBar = (LinearLayout) findViewById(R.id.customActionBarHistory);
                Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());
                BitmapDrawable background = new BitmapDrawable(bitmap);
                actionBar.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * initializeObject
     * initialize all views in class here.
     */
    private void initializeObject() {
        try {
            layoutError = (LinearLayout) findViewById(R.id.layoutError);
            layoutProgressLoader = (LinearLayout) findViewById(R.id.layoutProgressLoader);
            reCyClassList = (RecyclerView) findViewById(R.id.f_cl_rcy_class_list);
            reProgressBar = (RelativeLayout) findViewById(R.id.f_cl_pa_lay_progress_bar);
            reEmptyAlert = (RelativeLayout) findViewById(R.id.f_cl_pa_lay_empty_alert);
            txtEmptyAlert = (TextView) findViewById(R.id.f_cl_pa_lay_txt_empty_alert);
            swipeRefreshLayoutBookingHistory=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayoutBookingHistory);
            // The refresh spinner cycles through these four colours.
            swipeRefreshLayoutBookingHistory.setColorSchemeResources(R.color.ElectricViolet, R.color.colorPrimary,
                    R.color.red_dark, R.color.ElectricViolet);
            swipeRefreshLayoutBookingHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // A pull sends the same request as onCreate. When offline, the spinner is
                    // stopped here because no callback will stop it, and the offline message is
                    // shown.
                    if (cHelper.isConnectingToInternet()) {
                        getClassList();
                    } else {
                        swipeRefreshLayoutBookingHistory.setRefreshing(false);
                        showEmptyAlert("No internet connection..!");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setRecyclerView
     * initializing ABookingListAdapter
     *
     * @param schedules
     */
    private void setRecyclerView(List<MySchdule> schedules) {
        try {
            layoutProgressLoader.setVisibility(View.GONE);
            // An empty list shows "No data found..." instead. A non-empty list gets a new adapter
            // and layout manager on every call, so a refresh replaces the previous adapter rather
            // than updating it.
            if (schedules.size() != 0) {
                aBookingListAdapter = new ABookingListAdapter(BookingHistoryActivity.this, schedules);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(BookingHistoryActivity.this);
                reCyClassList.setLayoutManager(mLayoutManager);
                reCyClassList.setItemAnimator(new DefaultItemAnimator());
                reCyClassList.setAdapter(aBookingListAdapter);
                // Hides an error layout left over from an earlier offline, empty or failed load.
                layoutError.setVisibility(View.GONE);

            } else {
                showEmptyAlert("No data found...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getClassList()
     * webservice call
     */
    private void getClassList() {
        try {
            // Made visible at the start of every request, including refreshes.
            layoutProgressLoader.setVisibility(View.VISIBLE);
            // Sends basic authentication, the OFSAuth headers and a form body. The body holds the
            // device fields, the customer and trainer ids from UserSavedPreferences, a date range
            // and display_future "0".
            Ion.with(BookingHistoryActivity.this)
                    .load(WebServicesUrlHelper.POST_MYSCHEDULE_LIST)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                    .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                    .setBodyParameter("startdate", "2013-01-01")
                    .setBodyParameter("enddate", getCurrentDate())
                    .setBodyParameter("display_future", "0")
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // Stops the refresh spinner first, whatever the outcome, since the
                            // request may have come from a swipe.
                            swipeRefreshLayoutBookingHistory.setRefreshing(false);
                            // A transport failure, such as a timeout after
                            // Constants.TIMEOUT_EXCEPTION, hides the loader and shows the
                            // exception text in a toast.
                            if (e != null) {
                                hideProgressBar();
                                Toast.makeText(BookingHistoryActivity.this, "Error :" + e.toString(), Toast.LENGTH_LONG).show();
                            } else if (result != null) {

                                // Only the success code leads to parsing. Any exception thrown
                                // while parsing or building the list is caught here and shown as
                                // "Something wrong here...".
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    try {
                                        parseClassListJson(result.getResult().toString());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        hideProgressBar();
                                        showEmptyAlert("Something wrong here...");
                                    }
                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) { // Internal Server Error
                                    hideProgressBar();
                                    CustomAlerts.requestMessages(BookingHistoryActivity.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) { // Bad request
                                    hideProgressBar();
                                    CustomAlerts.requestMessages(BookingHistoryActivity.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) { // page not found
                                    hideProgressBar();
                                    CustomAlerts.requestMessages(BookingHistoryActivity.this, result.getHeaders().code());
                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) { // unauthorized
                                    hideProgressBar();
                                    CustomAlerts.requestMessages(BookingHistoryActivity.this, result.getHeaders().code());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parseClassListJson
     * parsing data from server response
     *
     * @param clJson
     */
    private void parseClassListJson(String clJson) {
        // Cleared first so a refresh does not add rows after those of the previous load.
        myScheduleArrayList.clear();

        try {
            JSONObject response = new JSONObject(clJson);

            // Throws JSONException when "data" is missing or is not an object, which leads to the
            // catch below.
            JSONObject data = response.getJSONObject("data");
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Only "booked_sessions" is read and other keys are ignored. If it is absent, the
                // list stays empty and setRecyclerView shows "No data found...".
                if (key.equals("booked_sessions")) {
                    JSONObject bookedSessions = data.getJSONObject(key);
                    Iterator<String> dateKeys = bookedSessions.keys();
                    while (dateKeys.hasNext()) {
                        String dateKey = dateKeys.next();

                        // Each key under booked_sessions is a date, and its value must be an array
                        // of sessions.
                        JSONArray sessions = bookedSessions.getJSONArray(dateKey);

                        // Each date gets one header row marked with view_status 1, followed by its
                        // sessions. For example, two dates with 2 and 1 sessions give 2 + 1 + 2 =
                        // 5 rows. The header's date text is the key with " 10:00 AM" appended.
                        MySchdule dateHeader = new MySchdule();
                        dateHeader.setBooking_start_date(dateKey + " 10:00 AM");
                        dateHeader.setView_status(1);
                        myScheduleArrayList.add(dateHeader);

                        // Every field is copied as a string. JSONObject.get throws JSONException
                        // when a key is missing, so one incomplete session sends the whole load to
                        // the catch. "start" fills both booking_start_date and start.
                        for (int j = 0; j < sessions.length(); j++) {
                            JSONObject session = sessions.getJSONObject(j);
                            MySchdule mySchdule = new MySchdule();
                            mySchdule.setBooking_id(session.get("booking_id").toString());
                            mySchdule.setBooking_start_date(session.get("start").toString());
                            mySchdule.setEvent_id(session.get("event_id").toString());
                            mySchdule.setResourceId(session.get("resourceId").toString());
                            mySchdule.setCapacity(session.get("capacity").toString());
                            mySchdule.setEvent_title(session.get("event_title").toString());
                            mySchdule.setInstructor(session.get("instructor").toString());
                            mySchdule.setIs_cancelled(session.get("is_cancelled").toString());
                            mySchdule.setDuration(session.get("duration").toString());
                            mySchdule.setAccept_status(session.get("accept_status").toString());
                            mySchdule.setStart(session.get("start").toString());
                            // Each session row records its source section, is marked false for
                            // my_schdule, and keeps the date key it was grouped under.
                            mySchdule.setSession_from("booked_sessions");
                            mySchdule.setMy_schdule(false);
                            mySchdule.setRequestBookingDate(dateKey);
                            myScheduleArrayList.add(mySchdule);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An answer that cannot be read shows the error instead of a part of the list.
            hideProgressBar();
            showEmptyAlert("Something wrong here...");
            return;
        }

        // load to recycler
        setRecyclerView(myScheduleArrayList);
        hideProgressBar();
    }

    /**
     * hideProgressBar
     * hide bar
     */
    private void hideProgressBar() {
        // Hides the progress bar layout and the loader shown when the request started.
        reProgressBar.setVisibility(View.GONE);
        layoutProgressLoader.setVisibility(View.GONE);
    }

    /**
     * getCurrentDate
     * getting current date of system
     *
     * @return
     */
    private String getCurrentDate() {
        // Stays null, and is returned as null, if building the date throws.
        String strDate = null;
        try {
            Calendar calendar = Calendar.getInstance();
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The pattern gives
            // a four-digit year, then two-digit month and day, separated by hyphens.
            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            strDate = mdformat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * showEmptyAlert
     * showing empty alert to client like no data found.........
     *
     * @param message
     */
    private void showEmptyAlert(String message) {
        try {
            // Shared by the offline, empty and parse-failure paths. Each call shows the same
            // no_data_found icon with the given message.
            layoutError.setVisibility(View.VISIBLE);
            TextView txtErrorMsg = (TextView) findViewById(R.id.txtErrorMsg);
            ImageView errorMsgIcon = (ImageView) findViewById(R.id.errorMsgIcon);
            errorMsgIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_data_found));
            layoutError.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(message);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is started after the activity has begun finishing.
        super.onBackPressed();
        cHelper.setStopAnimation(BookingHistoryActivity.this);
    }
}
