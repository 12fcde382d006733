/*
 * Loads the sessions offered for the trainer stored in the user's saved preferences, keeps only
 * those still upcoming, and shows them in a swipe-refreshable list grouped under date headers.
 * onCreateView binds the views and calls getClassList, whose asynchronous callback hands a
 * successful body to parseClassListJson; that method flattens the date-keyed data object into
 * dataBeanBeanList and passes it to setRecyclerView. Request errors, server error codes, parse
 * failures and a missing connection all end in showEmptyAlert. An optional JSON screen locator
 * given to newInstance makes setRecyclerView open the details screen for one matching session once
 * a non-empty list has been shown.
 */
package com.solvilin.client.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.AClassesListAdapter;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationScreenLocator;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.MClassesLists;
import com.solvilin.client.Supports.MClassesLists.DataBeanBean;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkshopFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the locator JSON; initializeObject reads it back
     * with the same key.
     */
    private static final String ARG_SCREEN_DIRECTION = "screen_direction";
    /**
     * Parsed from that JSON in initializeObject; setRecyclerView sets it back to null the first
     * time it receives a non-empty list.
     */
    MyNotificationScreenLocator myNotificationScreenLocator;
    private AClassesListAdapter aClassesListAdapter;
    /**
     * Flat list shared by the parser and the adapter: each date contributes one header bean
     * (titleStatus 1, titleS set to the date key) followed by its upcoming sessions.
     * parseClassListJson only appends, so both refresh handlers replace it with a new empty list
     * before fetching again; without that, rows would repeat.
     */
    private List<DataBeanBean> dataBeanBeanList = new ArrayList<>();
    private RecyclerView reCyClassList;
    private RelativeLayout reProgressBar;
    private TextView txtEmptyAlert;
    /**
     * Scratch holder for the header bean being built for the current date key.
     */
    private DataBeanBean dataBeanBean;
    /**
     * Set per date key: reset before its sessions are scanned and set to true once any of them
     * passes the date check.
     */
    private boolean futureDateStatus = false;
    private CHelper cHelper;
    UserSavedPreferences userSavedPreferences;
    LinearLayout layoutError;
    CustomTextView txtErrorMsg;
    CustomButton btnRefresh;
    private SwipeRefreshLayout swipeRefreshLayoutWorkshopsList;
    /**
     * screenData may be null, in which case no session is opened automatically after loading.
     */
    public static WorkshopFragment newInstance(String screenData) {
        WorkshopFragment fragment = new WorkshopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_DIRECTION, screenData);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_classes_list, container, false);
            initializeObject(view);
            userSavedPreferences = new UserSavedPreferences(getActivity());
            hideEmptyAlert();
            // The fetch is asynchronous; rows or an error message appear later, from the callback.
            getClassList(userSavedPreferences.getTrainerData().getBiztrainer_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Method to initialize all views
     *
     * @param view
     */
    private void initializeObject(View view) {
        try {
            cHelper=new CHelper(getActivity());
            reCyClassList = (RecyclerView) view.findViewById(R.id.f_cl_rcy_class_list);
            reProgressBar = (RelativeLayout) view.findViewById(R.id.f_cl_pa_lay_progress_bar);
            txtEmptyAlert = (TextView) view.findViewById(R.id.f_cl_pa_lay_txt_empty_alert);
            layoutError = (LinearLayout)view.findViewById(R.id.layoutError);
            txtErrorMsg = (CustomTextView)view.findViewById(R.id.txtErrorMsg);
            btnRefresh = (CustomButton)view.findViewById(R.id.btnRefresh);
            // The button and the swipe gesture run the same steps, so a change to one should be
            // mirrored in the other.
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cHelper.isConnectingToInternet()) {
                        dataBeanBeanList = new ArrayList<>();
                        hideEmptyAlert();
                        getClassList(userSavedPreferences.getTrainerData().getBiztrainer_id());
                    } else {
                        // Without a connection, the current list contents are kept and only the
                        // error layout with this text is shown.
                        showEmptyAlert("No internet connection..!");
                    }
                }
            });
            swipeRefreshLayoutWorkshopsList = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayoutClassList);
            swipeRefreshLayoutWorkshopsList.setColorSchemeResources(R.color.ElectricViolet,
                    R.color.colorPrimary,
                    R.color.red_dark,
                    R.color.ElectricViolet);
            swipeRefreshLayoutWorkshopsList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (cHelper.isConnectingToInternet()){
                        dataBeanBeanList=new ArrayList<>();
                        hideEmptyAlert();
                        getClassList(userSavedPreferences.getTrainerData().getBiztrainer_id());
                    } else {
                        showEmptyAlert("No internet connection..!");
                    }

                }
            });

            // Gson maps the locator JSON onto MyNotificationScreenLocator; when the argument is
            // absent nothing is parsed and the field stays null.
            String mScreenLocator = getArguments().getString(ARG_SCREEN_DIRECTION);
            if(mScreenLocator!=null) {
                Gson gson = new Gson();
                myNotificationScreenLocator = gson.fromJson(mScreenLocator, MyNotificationScreenLocator.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to setup to Recycler view
     *
     * @param beanList
     */
    private void setRecyclerView(List<DataBeanBean> beanList) {
        try {
            // An empty list leaves the recycler view untouched; parseClassListJson clears the
            // adapter itself for that case.
            if (beanList.size() != 0) {
                // A new adapter and layout manager are attached on every call, so each load
                // replaces the list shown before.
                aClassesListAdapter = new AClassesListAdapter(getActivity(), beanList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                reCyClassList.setLayoutManager(mLayoutManager);
                reCyClassList.setItemAnimator(new DefaultItemAnimator());
                reCyClassList.setAdapter(aClassesListAdapter);
                hideEmptyAlert();



                if(myNotificationScreenLocator!=null)
                {
                    String detaildId = myNotificationScreenLocator.getDetail_id();
                    String helper = myNotificationScreenLocator.getHelpstring();
                    // Cleared so that a reload does not open the same session again.
                    myNotificationScreenLocator = null;

                    // Open the session the notification points to, if it is in the list
                    for (int i=0; i<beanList.size(); i++)
                    {
                        // A row matches only when its event id is non-null and equals the detail
                        // id, and its titleS equals the help string. For session rows titleS holds
                        // the date key set during parsing, so the help string is compared against
                        // that date key.
                        if(beanList.get(i).getEvent_id()!=null)
                            if (beanList.get(i).getTitleS().equals(helper) && beanList.get(i).getEvent_id().equals(detaildId))
                            {
                                Intent moveToSessionDetails = new Intent(getActivity(), ScheduleDetailsActivity.class);
                                // The chosen row travels to ScheduleDetailsActivity as a JSON
                                // string, together with the payment URL for classes and workshops.
                                moveToSessionDetails.putExtra("mySchedule", JsonParser.toJSONString(beanList.get(i)));
                                moveToSessionDetails.putExtra("fromAdapter", "fromClassesListAdapter");
                                moveToSessionDetails.putExtra("paymentURL", WebServicesUrlHelper.POST_PAYMENT_CLASSES_AND_WORKSHOPS);
                                getActivity().startActivity(moveToSessionDetails);

                                // Only the first matching row is opened, even if later rows match
                                // too.
                                break;
                            }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for handle class list response
     *
     * @param trainer_id
     */
    private void getClassList(String trainer_id) {
        try {
            // Sends a form-encoded POST with basic authentication, the auth and content-type
            // headers, device fields and the trainer and client ids. Ion.with(this) ties the
            // request to this fragment.
            Ion.with(this).load(WebServicesUrlHelper.POST_WORKSHOPS_LIST)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("trainer_id", trainer_id)
                    .setBodyParameter("client_id",userSavedPreferences.getUserData().getCustomer_id())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // Covers transport failures, including a timeout after
                            // Constants.TIMEOUT_EXCEPTION.
                            if (e != null) {
                                // The swipe indicator is stopped in both branches so a
                                // pull-to-refresh never keeps spinning after a reply.
                                swipeRefreshLayoutWorkshopsList.setRefreshing(false);
                                hideProgressBar();
                                showEmptyAlert(getResources().getString(R.string.error_msg));
                                e.printStackTrace();
                            } else {
                                swipeRefreshLayoutWorkshopsList.setRefreshing(false);
                                hideProgressBar();
                                if (result != null) {
                                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                        // With a success status, an array under "data" is taken to
                                        // mean there are no sessions. Only a body whose data is
                                        // not an array is passed to the parser, which expects an
                                        // object keyed by date.
                                        if(result.getResult().has("data") && result.getResult().get("data").isJsonArray()){
                                            hideProgressBar();
                                            showEmptyAlert("No data found.");
                                        } else {
                                            parseClassListJson(result.getResult().toString());
                                        }
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                        hideProgressBar();
                                        showEmptyAlert(getResources().getString(R.string.error_msg));
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                        hideProgressBar();
                                        showEmptyAlert(getResources().getString(R.string.error_msg));
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                        hideProgressBar();
                                        showEmptyAlert(getResources().getString(R.string.error_msg));
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
                                    } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                        hideProgressBar();
                                        showEmptyAlert(getResources().getString(R.string.error_msg));
                                        CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());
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
     * Method to parse the classes and workshops json format
     *
     * @param clJson
     */
    private void parseClassListJson(String clJson) {
        try {
            Gson gson = new Gson();
            Log.d("clJsonw_workShop", gson.toJson(clJson));
            // A body without a boolean "success" or an object "data" throws JSONException here or
            // below and ends in the "No data found." branch.
            JSONObject jsonObjectOne = new JSONObject(clJson);
            boolean success = jsonObjectOne.getBoolean("success");

            if (success) {
                // Each key of this object is a date; it is joined with a session's start value to
                // form the timestamp passed to checkFutureAndCurrentDate.
                JSONObject jsonObjectTwo = jsonObjectOne.getJSONObject("data");
                for (Iterator<String> iterator = jsonObjectTwo.keys(); iterator.hasNext(); ) {
                    String jsonKeyV = iterator.next();
                    JSONArray jsonArrayOne = jsonObjectTwo.getJSONArray(jsonKeyV);
                    // Wraps the bare array in an object so Gson can map it onto the dataBean list
                    // of MClassesLists.
                    String jsonArrayString = "{\"dataBean\":" + jsonArrayOne.toString() + "}";
                    // The header is added before the date's sessions so the adapter shows it above
                    // them.
                    dataBeanBean = new DataBeanBean();
                    dataBeanBean.setTitleStatus(1);
                    dataBeanBean.setTitleS(jsonKeyV);
                    dataBeanBeanList.add(dataBeanBean);
                    MClassesLists mClassesLists = gson.fromJson(jsonArrayString, MClassesLists.class);
                    futureDateStatus = false;
                    for (DataBeanBean db : mClassesLists.getDataBean()) {

                        // Example: a key K with sessions s1, s2 and s3, where only s2 passes the
                        // check, adds header K and then s2. If none passes, only the header is
                        // added, and it is then removed below.
                        if(cHelper.checkFutureAndCurrentDate(jsonKeyV + " " + db.getStart())){
                            futureDateStatus = true;
                            db.setTitleS(jsonKeyV);
                            dataBeanBeanList.add(db);
                        }
                    }
                    // Drop the date header when none of its sessions is upcoming
                    if (!futureDateStatus) {
                        // The last element is this key's header, because no session was appended
                        // after it when the flag stayed false.
                        dataBeanBeanList.remove(dataBeanBeanList.size() - 1);
                    }
                }
                // No upcoming session is left: the list empties and says so.
                if (dataBeanBeanList.size() == 0) {
                    reCyClassList.setAdapter(null);
                    showEmptyAlert("No data found.");
                }
            } else {
                // On a false success flag, the server's "error" text is shown as it is and the
                // list is not changed.
                String error = jsonObjectOne.getString("error");
                showEmptyAlert(error);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; the list keeps whatever rows were appended before
            // the failure.
            e.printStackTrace();
            hideProgressBar();
            showEmptyAlert("No data found.");
            printLogMessage("error::" + e.toString());
        }
        // Runs after every outcome of the parse. With an empty list setRecyclerView does nothing,
        // so the error text shown above stays visible.
        setRecyclerView(dataBeanBeanList);
        hideProgressBar();
    }

    private void hideProgressBar() {
        reProgressBar.setVisibility(View.GONE);
    }

    /**
     * Also hides the progress bar, so any path can report an error with this single call.
     */
    private void showEmptyAlert(String mess) {
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(mess);
    }

    /**
     * Hides only the error layout; it does not show the progress bar again.
     */
    private void hideEmptyAlert() {
        layoutError.setVisibility(View.GONE);
    }

    private void printLogMessage(String message) {
    }

}
